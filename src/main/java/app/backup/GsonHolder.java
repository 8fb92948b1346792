/*
 * Shares one Gson instance with default settings, created when the class is first initialized.
 */
package app.backup;

import com.google.gson.Gson;

public final class GsonHolder {
    public static final Gson GSON = new Gson();
}
