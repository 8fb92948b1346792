/*
 * One-method callback for the outcome of a permission request: the list that was asked for and a
 * single all-granted flag.
 */
package app.permission;

import java.util.ArrayList;

/**
 * Result of a runtime permission request: the permissions asked for and whether all were granted.
 */
public interface PermissionCallback {
    void onResult(ArrayList permissions, boolean granted);
}
