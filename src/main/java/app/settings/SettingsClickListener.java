/*
 * Routes clicks on settings-fragment entries by the index fixed at construction. Indexes 0 to 2
 * pass an OpenNotesAction, OpenHistoryAction or OpenSettingsAction to the fragment's
 * runAfterVideoAd. Any other index starts AboutActivity directly with an explicit Intent.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import com.zenreria.zdzq.ui.settings.AboutActivity;
import com.zenreria.zdzq.ui.settings.SettingsFragment;
import com.zenreria.zdzq.ui.settings.OpenNotesAction;
import com.zenreria.zdzq.ui.settings.OpenHistoryAction;
import com.zenreria.zdzq.ui.settings.OpenSettingsAction;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Read on every click. Values below 0 or above 2 all open AboutActivity.
     */
    public final int index;
    public final SettingsFragment settings;

    public SettingsClickListener(SettingsFragment settingsFragment, int index) {
        this.index = index;
        this.settings = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.settings;
        switch (index) {
            case 0:
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.runAfterVideoAd(new OpenNotesAction(settingsFragment));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.runAfterVideoAd(new OpenHistoryAction(settingsFragment));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.runAfterVideoAd(new OpenSettingsAction(settingsFragment));
                return;
            // This is the only branch that skips runAfterVideoAd. It needs the fragment attached,
            // because requireContext throws IllegalStateException otherwise.
            default:
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), AboutActivity.class));
                return;
        }
    }
}
