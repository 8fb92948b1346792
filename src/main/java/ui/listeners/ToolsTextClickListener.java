/*
 * Handles two tools-screen buttons by action code: 0 opens a text-tools dialog over an input
 * field, and any other code launches the activity's text picker for text MIME types.
 */
package ui.listeners;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import app.chat.ActionDialogClickListener;

import com.zenreria.zdzq.ui.tools.ToolsActivity;

public final class ToolsTextClickListener implements View.OnClickListener {
    public final ToolsActivity activity;
    public final int action;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ToolsActivity toolsActivity = this.activity;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(toolsActivity, "this$0");
                EditText editText = new EditText(toolsActivity);
                editText.setHint("输入文本");
                editText.setMinLines(4);
                editText.setPadding(40, 30, 40, 30);
                AlertDialog.Builder builder = new AlertDialog.Builder(toolsActivity);
                builder.setTitle("文本工具");
                builder.setView(editText);
                // Tapping an item passes its position in this array, 0 to 3, to the listener,
                // which also gets the EditText and the activity with code 5; reordering these
                // labels changes which position each label sends.
                builder.setItems(new String[]{"统计字数", "转大写并复制", "转小写并复制", "压缩体积预览"}, new ActionDialogClickListener(editText, 5, toolsActivity));
                builder.setNegativeButton("关闭", null);
                builder.show();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(toolsActivity, "this$0");
                // Only starts the picker; this click does no further work.
                toolsActivity.textPicker.launch("text/*");
                break;
            }
        }
    }

    public ToolsTextClickListener(ToolsActivity toolsActivity, int action) {
        this.action = action;
        this.activity = toolsActivity;
    }
}
