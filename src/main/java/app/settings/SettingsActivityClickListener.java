/*
 * Handles clicks on the settings activity, chosen by the index fixed at construction. Index 0
 * closes the activity and index 1 starts importLauncher with the MIME type application/json. Any
 * other index shows a confirmation dialog carrying ClearEncodeHistoryLauncher.
 */
package app.settings;

import android.view.View;

import com.zenreria.zdzq.ui.settings.ClearEncodeHistoryLauncher;
import com.zenreria.zdzq.ui.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsActivityClickListener implements View.OnClickListener {
    public final int index;
    public final SettingsActivity activity;

    public SettingsActivityClickListener(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        // Indexes other than 0 and 1 all reach the default branch.
        switch (index) {
            case 0:
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Nothing is stored on this path. Values are written only by
                // SaveSettingsClickListener.
                settingsActivity.finish();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.importLauncher.launch("application/json");
                return;
            default:
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // The confirmation dialog receives ClearEncodeHistoryLauncher as the action
                // to run.
                settingsActivity.showConfirmDialog("清空编码历史？", new ClearEncodeHistoryLauncher(settingsActivity));
                return;
        }
    }
}
