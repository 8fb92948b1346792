/*
 * Dispatches settings-fragment row clicks by a fixed index, in the same pattern as
 * PrivacyClickListener but with different targets. Index 0 hands a VaultDialogAction and index 1
 * an OpenToolsAction to runAfterVideoAd. Every other index starts PrivacyActivity through its
 * Launcher with argument 1 instead of 0.
 */
package app.settings;

import android.content.Context;
import android.view.View;

import com.zenreria.zdzq.ui.settings.PrivacyActivity;
import com.zenreria.zdzq.ui.settings.SettingsFragment;
import com.zenreria.zdzq.ui.settings.VaultDialogAction;
import com.zenreria.zdzq.ui.settings.OpenToolsAction;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyOptionClickListener implements View.OnClickListener {
    /**
     * Chosen when the listener is built. Negative values and values above 1 all fall to the
     * default branch.
     */
    public final int index;
    public final SettingsFragment settings;

    public PrivacyOptionClickListener(SettingsFragment settingsFragment, int index) {
        this.index = index;
        this.settings = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.settings;
        switch (index) {
            case 0:
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.runAfterVideoAd(new VaultDialogAction(settingsFragment));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.runAfterVideoAd(new OpenToolsAction(settingsFragment));
                return;
            default:
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // requireContext throws IllegalStateException if the fragment has been detached by
                // the time the click is handled.
                Context requireContext = settingsFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                PrivacyActivity.Launcher.start(requireContext, 1);
                return;
        }
    }
}
