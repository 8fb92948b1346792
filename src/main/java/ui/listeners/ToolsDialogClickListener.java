/*
 * Click listener shared by several tools-screen buttons, where the action code set at construction
 * selects one of three flows: a password dialog, opening the Wi-Fi QR screen, or a two-field text
 * comparison dialog. The dialogs' buttons hand their data to ActionListener and
 * DialogChoiceListener, each told which task to run by a numeric code.
 */
package ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import app.chat.ActionListener;
import app.chat.DialogChoiceListener;

import com.zenreria.zdzq.core.CryptoEngine;
import com.zenreria.zdzq.ui.tools.ToolsActivity;
import com.zenreria.zdzq.ui.tools.WifiQrActivity;

public final class ToolsDialogClickListener implements View.OnClickListener {
    public final ToolsActivity activity;
    public final int action;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Context context = this.activity;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(context, "this$0");
                // Asks CryptoEngine for a password, passing 18; the same string is shown and given
                // to both button listeners, so copy and QR encoding act on the value on screen.
                String password = CryptoEngine.INSTANCE.generateStrongPassword(18);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("高强度密码");
                builder.setMessage(password);
                builder.setPositiveButton("复制", new ActionListener(context, 7, password));
                DialogChoiceListener qrListener = new DialogChoiceListener(password, 6, context);
                builder.setNeutralButton("编码为二维码", qrListener);
                builder.setNegativeButton("关闭", null);
                builder.show();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(context, "this$0");
                // Code 1 only navigates; any code other than 0 and 1 falls to the comparison
                // dialog.
                context.startActivity(new Intent(context, WifiQrActivity.class));
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(context, "this$0");
                // The two fields are built fresh on each click, so every new dialog starts empty.
                EditText editA = new EditText(context);
                editA.setHint("文本 A");
                EditText editB = new EditText(context);
                editB.setHint("文本 B");
                LinearLayout linearLayout = new LinearLayout(context);
                // VERTICAL stacks the two fields. The padding is in pixels,
                // not dp.
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(40, 20, 40, 20);
                linearLayout.addView(editA);
                linearLayout.addView(editB);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("文本对比");
                builder.setView(linearLayout);
                // The listener receives the two EditText views themselves, not their current text,
                // with code 5 selecting its task.
                builder.setPositiveButton("对比", new DialogChoiceListener(editA, 5, editB));
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            }
        }
    }

    public ToolsDialogClickListener(ToolsActivity toolsActivity, int action) {
        this.action = action;
        this.activity = toolsActivity;
    }
}
