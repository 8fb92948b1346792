/*
 * One click listener class serves several buttons of the tools screen, with the action code picked
 * at construction deciding what a click does.
 */
package ui.listeners;

import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity;
import com.zenreria.zdzq.ui.tools.ToolsActivity;
import com.zenreria.zdzq.ui.tools.WatermarkActivity;

public final class ToolsClickListener implements View.OnClickListener {
    public final ToolsActivity activity;
    public final int action;

    @Override
    public final void onClick(View view) {
        // Code 0 closes the screen, 1 opens the encode workbench with mode set to "public", and
        // every other value opens the watermark screen.
        int action = this.action;
        ToolsActivity toolsActivity = this.activity;
        switch (action) {
            case 0: {
                // Throws if the activity reference is null, before any work is done.
                Intrinsics.checkNotNullParameter(toolsActivity, "this$0");
                toolsActivity.finish();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(toolsActivity, "this$0");
                toolsActivity.startActivity(new Intent(toolsActivity, EncodeWorkbenchActivity.class).putExtra("mode", "public"));
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(toolsActivity, "this$0");
                toolsActivity.startActivity(new Intent(toolsActivity, WatermarkActivity.class));
                break;
            }
        }
    }

    public ToolsClickListener(ToolsActivity toolsActivity, int action) {
        this.action = action;
        this.activity = toolsActivity;
    }
}
