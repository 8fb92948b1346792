/*
 * Listens for touch exploration being switched on or off and sets the accessibility importance of
 * the view in the n_2 reached through the owner. It acts only if that n_2 holds a TextView whose
 * input type is 0. Equality and hashing come from owner alone, so two listeners made around equal
 * owners compare equal.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.workaround.a_2;
import androidx.core.view.ViewCompat;

import b5.n_2;

import app.accessibility.d_2;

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
        // Throws ClassCastException if owner is not an a_2 or if its field b is not an n_2.
        n_2 delegate = (n_2) ((a_2) this.owner).b;
        TextView textView = delegate.h;
        if (textView == null) {
            return;
        }
        if (textView.getInputType() != 0) {
            return;
        }
        // Only views without an input type are updated: not important for accessibility while touch
        // exploration is on, otherwise important
        int importance = enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES;
        // Importance is set on delegate.d; the TextView only decides whether to act.
        ViewCompat.setImportantForAccessibility(delegate.d, importance);
    }
}
