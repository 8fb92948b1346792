/*
 * Handles clicks on settings-fragment rows, with the index given at construction choosing the
 * action. Index 0 passes a SearchDialogAction and index 1 passes an OpenStyleAction to the
 * fragment's runAfterVideoAd. Any other index opens PrivacyActivity through its Launcher with
 * argument 0.
 */
package app.settings;

import android.content.Context;
import android.view.View;

import com.zenreria.zdzq.ui.settings.PrivacyActivity;
import com.zenreria.zdzq.ui.settings.SettingsFragment;
import com.zenreria.zdzq.ui.settings.SearchDialogAction;
import com.zenreria.zdzq.ui.settings.OpenStyleAction;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. Every value other than 0 and 1 takes the default branch.
     */
    public final int index;
    public final SettingsFragment settings;

    public PrivacyClickListener(SettingsFragment settingsFragment, int index) {
        this.index = index;
        this.settings = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.settings;
        switch (index) {
            case 0:
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.runAfterVideoAd(new SearchDialogAction(settingsFragment));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.runAfterVideoAd(new OpenStyleAction(settingsFragment));
                return;
            default:
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // This branch needs the fragment to be attached when the click arrives, because
                // requireContext throws IllegalStateException otherwise.
                Context requireContext = settingsFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                PrivacyActivity.Launcher.start(requireContext, 0);
                return;
        }
    }
}
