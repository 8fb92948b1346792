package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.workaround.a_2;

import b5.n_2;

import j0.e0_2;
import j0.n0_2;

import java.util.WeakHashMap;

import app.accessibility.d_2;

/**
 * Identity follows the owner: equals and hashCode both delegate to it, so two listeners built on
 * equal owners count as one listener when added to or removed from the AccessibilityManager.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final d_2 owner;

    public TouchExplorationListener(d_2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof TouchExplorationListener ? this.owner.equals(((TouchExplorationListener) obj).owner) : false;
    }

    @Override
    public final int hashCode() {
        return this.owner.hashCode();
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean enabled) {
        n_2 delegate = (n_2) ((a_2) this.owner).b;
        TextView textView = delegate.h;
        // No text view yet means there is nothing to update.
        if (textView == null) {
            return;
        }
        // Only a view with input type 0 is changed.
        if (textView.getInputType() != 0) {
            return;
        }
        // Only views without an input type are updated: 2 while touch exploration is on, otherwise 1
        int importance = enabled ? 2 : 1;
        WeakHashMap<View, n0_2> weakHashMap = e0_2.a;
        e0_2.d_2.s(delegate.d, importance);
    }
}
