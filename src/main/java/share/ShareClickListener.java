/*
 * One listener class serves five screens. kind picks the branch, and target must be the object
 * that branch casts to, or onClick throws ClassCastException. Each branch only starts work owned
 * by its target: a dialog whose buttons go to ActionListener and DialogChoiceListener, a bitmap
 * share, an ad followed by the scanner, or finish().
 */
package share;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.backup.ImageFiles;
import app.chat.ActionListener;
import app.chat.ChatListFragment;
import app.chat.DialogChoiceListener;
import app.scan.OpenScannerAction;
import app.scan.ScanHubFragment;

import com.zenreria.zdzq.ui.encode.QrPreviewActivity;
import com.zenreria.zdzq.ui.settings.AboutActivity;
import com.zenreria.zdzq.ui.settings.PrivacyActivity;

/**
 * Click actions chosen by kind: 3 new conversation dialog (chat list), 5 share the shown QR page,
 * 7 open the scanner after the video ad (scan hub), 8 and 9 close the page (about, privacy).
 */
public final class ShareClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ShareClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 3: {
                // Create names a single conversation, 创建群聊 a group; a blank name gets the
                // listener's default title.
                ChatListFragment fragment = (ChatListFragment) this.target;
                // requireContext throws if the fragment is not attached, so this must run while
                // the chat list is on screen.
                EditText input = new EditText(fragment.requireContext());
                input.setHint("会话名称（可留空）");
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle("新建会话")
                        .setView(input)
                        .setPositiveButton("创建", new ActionListener(input, 2, fragment))
                        .setNeutralButton("创建群聊", new DialogChoiceListener(input, 0, fragment))
                        .setNegativeButton("取消", null)
                        .show();
                return;
            }
            case 5: {
                QrPreviewActivity activity = (QrPreviewActivity) this.target;
                // Shares the page the preview currently shows, picked from the static sPages list
                // by the activity's pageIndex.
                ImageFiles.shareBitmap(activity, QrPreviewActivity.sPages.get(activity.pageIndex));
                return;
            }
            case 7: {
                // The scanner opens from fragmentAdClose, once the video ad has closed.
                ScanHubFragment fragment = (ScanHubFragment) this.target;
                // The action is stored before the ad is requested, so it is already set when the
                // ad reports closing.
                fragment.onAdClosed = new OpenScannerAction(fragment);
                fragment.showVideoAd();
                return;
            }
            case 8:
                ((AboutActivity) this.target).finish();
                return;
            // Every kind other than 3, 5, 7 and 8 lands here, including unlisted values.
            default:
                ((PrivacyActivity) this.target).finish();
                return;
        }
    }
}
