package app.settings;

import android.content.Context;
import android.view.View;

import com.zenreria.zdzq.ui.settings.PrivacyActivity;
import com.zenreria.zdzq.ui.settings.SettingsFragment;

/**
 * Index 0 and 1 run their actions through runAfterVideoAd. Any other index opens PrivacyActivity
 * with argument 1 and no ad step.
 */
public final class PrivacyOptionClickListener implements View.OnClickListener {
    public final int index;
    public final SettingsFragment settings;

    public PrivacyOptionClickListener(SettingsFragment settingsFragment, int i) {
        this.index = i;
        this.settings = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        SettingsFragment settingsFragment = this.settings;
        switch (i) {
            case 0:
                int requestCode = SettingsFragment.REQUEST_CODE;
                b7.i_2.e(settingsFragment, "this$0");
                settingsFragment.runAfterVideoAd(new SettingsFragment.VaultDialogAction(settingsFragment));
                return;
            case 1:
                int requestCode2 = SettingsFragment.REQUEST_CODE;
                b7.i_2.e(settingsFragment, "this$0");
                settingsFragment.runAfterVideoAd(new SettingsFragment.OpenToolsAction(settingsFragment));
                return;
            default:
                int requestCode3 = SettingsFragment.REQUEST_CODE;
                b7.i_2.e(settingsFragment, "this$0");
                int privacyRequestCode = PrivacyActivity.REQUEST_CODE;
                Context requireContext = settingsFragment.requireContext();
                b7.i_2.d(requireContext, "requireContext(...)");
                // PrivacyClickListener makes the same call with 0; keep the two values distinct.
                PrivacyActivity.Launcher.start(requireContext, 1);
                return;
        }
    }
}
