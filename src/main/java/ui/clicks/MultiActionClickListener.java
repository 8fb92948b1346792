/*
 * Dispatches a click to one of nine screen-specific behaviours chosen by the action code given at
 * construction. The target field holds the screen object that each behaviour casts to and drives.
 * Codes 1 to 8 each expect their own activity or fragment type, and every other code closes the
 * history screen. Several branches only build and show a dialog, and a separate dialog listener,
 * given the widgets or data it needs, does the follow-up work. The listener keeps no state beyond
 * its two final fields.
 */
package ui.clicks;

import android.graphics.Bitmap;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.Camera;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zenreria.zdzq.ui.chat.ChatActivity;
import com.zenreria.zdzq.ui.contact.ContactEditActivity;
import com.zenreria.zdzq.ui.encode.QrPreviewActivity;
import com.zenreria.zdzq.ui.note.NoteEditActivity;
import com.zenreria.zdzq.ui.scan.ScanActivity;
import com.zenreria.zdzq.ui.tools.HistoryActivity;

import app.util.ToastUtil;

import app.backup.ImageFiles;
import app.chat.ChatListFragment;
import app.chat.ActionDialogClickListener;
import app.chat.DialogActionListener;
import app.contact.ui.ContactFragment;
import app.contact.ui.GroupDialogClickListener;
import app.scan.OpenAlbumAction;
import app.scan.ScanHubFragment;

import java.util.ArrayList;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and must match the runtime type of target, since each branch
     * casts target without a check and a mismatch throws ClassCastException.
     */
    public final int action;
    public final Object target;

    public MultiActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Used only by the save-all loop in case 5, where it holds the zero-based position of the
        // current bitmap.
        int i = 0;
        switch (this.action) {
            case 1: {
                ChatActivity chatActivity = (ChatActivity) this.target;
                Intrinsics.checkNotNullParameter(chatActivity, "this$0");
                // The text is read once, and that same string goes either to the dialog listener
                // or straight to doEncodeSend, so edits made to the field after this click are not
                // included.
                String input = ((EditText) chatActivity.findViewById(R.id.etInput)).getText().toString();
                // Blank means empty or whitespace only, so input of three spaces is rejected with
                // a toast and nothing is sent.
                if (StringsKt.isBlank(input)) {
                    ToastUtil.show("\u8bf7\u8f93\u5165\u5185\u5bb9");
                } else if (((SwitchMaterial) chatActivity.findViewById(R.id.swEncryptSend)).isChecked()) {
                    // With the encrypt switch on, the message is not sent yet; a password field
                    // and a hint field are stacked vertically in a dialog first.
                    LinearLayout layout = new LinearLayout(chatActivity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setPadding(40, 20, 40, 10);
                    EditText passwordInput = new EditText(chatActivity);
                    passwordInput.setHint("\u8bbe\u7f6e\u8bbf\u95ee\u53e3\u4ee4");
                    // With TYPE_TEXT_VARIATION_PASSWORD the password is
                    // masked while typed.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    EditText hintInput = new EditText(chatActivity);
                    hintInput.setHint("\u53e3\u4ee4\u63d0\u793a\uff08\u660e\u6587\uff0c\u53ef\u9009\uff09");
                    hintInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    hintInput.setMaxEms(40);
                    layout.addView(passwordInput);
                    layout.addView(hintInput);
                    AlertDialog.Builder builder = new AlertDialog.Builder(chatActivity);
                    builder.setTitle("\u52a0\u5bc6\u53d1\u51fa");
                    builder.setView(layout);
                    // The positive button's listener gets both fields and the message text, so the
                    // password and hint are read only when that button is pressed, not here.
                    builder.setPositiveButton("\u751f\u6210", new DialogActionListener(passwordInput, chatActivity, input, hintInput));
                    // A null listener makes the negative button just dismiss the dialog, and
                    // nothing is sent.
                    builder.setNegativeButton("\u53d6\u6d88", null);
                    builder.show();
                } else {
                    // Without encryption the message is sent at once, with both extra arguments
                    // null.
                    chatActivity.doEncodeSend(input, null, null);
                }
                return;
            }
            case 2: {
                ChatListFragment fragment = (ChatListFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                EditText searchInput = new EditText(fragment.requireContext());
                searchInput.setHint("\u641c\u7d22\u6d88\u606f\u5173\u952e\u8bcd");
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                builder.setTitle("\u5168\u5c40\u68c0\u7d22");
                builder.setView(searchInput);
                // The keyword is not read here; the listener gets the field and the fragment and
                // reads the text when the search button is pressed.
                builder.setPositiveButton("\u641c\u7d22", new ActionDialogClickListener(searchInput, 0, fragment));
                builder.setNegativeButton("\u53d6\u6d88", null);
                builder.show();
                return;
            }
            case 3: {
                ContactEditActivity contactEditActivity = (ContactEditActivity) this.target;
                Intrinsics.checkNotNullParameter(contactEditActivity, "this$0");
                // Six pairs of label and colour int. Their order is the order of the dialog items,
                // and the same list goes to the item listener, so a tapped position indexes both.
                Pair[] colors = new Pair[6];
                colors[0] = new Pair<>("\u8d64\u7ea2", -3790808);
                colors[1] = new Pair<>("\u975b\u84dd", -15374912);
                colors[2] = new Pair<>("\u58a8\u7eff", -13730510);
                colors[3] = new Pair<>("\u7425\u73c0", -1086464);
                colors[4] = new Pair<>("\u7d2b\u8272", -9823334);
                colors[5] = new Pair<>("\u70ad\u7070", -12434878);
                Iterable colorOptions = CollectionsKt.listOf(colors);
                AlertDialog.Builder builder = new AlertDialog.Builder(contactEditActivity);
                builder.setTitle("\u4f1a\u8bdd\u6c14\u6ce1\u914d\u8272");
                // Only the labels are shown; collectionSizeOrDefault presizes the list to the
                // collection's size, which is 6 here.
                ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(colorOptions, 10));
                for (Pair pair : (Iterable<Pair>) colorOptions) {
                    names.add((String) pair.getFirst());
                }
                builder.setItems((CharSequence[]) names.toArray(new String[0]), new ActionDialogClickListener(contactEditActivity, 1, colorOptions));
                builder.show();
                return;
            }
            case 4: {
                ContactFragment contactFragment = (ContactFragment) this.target;
                Intrinsics.checkNotNullParameter(contactFragment, "this$0");
                AlertDialog.Builder builder = new AlertDialog.Builder(contactFragment.requireContext());
                builder.setTitle("\u6279\u91cf\u7ba1\u7406");
                // Items keep fixed positions. Only the texts of the third and sixth items change
                // with showArchived and editMode, so the listener can act on position
                // alone.
                builder.setItems(new String[]{"\u6279\u91cf\u79fb\u52a8\u5230\u5206\u7ec4",
                        "\u6279\u91cf\u5220\u9664",
                        contactFragment.showArchived ? "\u67e5\u770b\u672a\u5f52\u6863" : "\u67e5\u770b\u5df2\u5f52\u6863",
                        "\u6309\u5206\u7ec4\u7b5b\u9009", "\u7ba1\u7406\u5206\u7ec4\u987a\u5e8f",
                        contactFragment.editMode ? "\u5173\u95ed\u62d6\u52a8\u6392\u5e8f/\u5f52\u7c7b"
                        : "\u5f00\u542f\u957f\u6309\u62d6\u52a8\u6392\u5e8f/\u5f52\u7c7b"}, new GroupDialogClickListener(0, contactFragment));
                builder.show();
                return;
            }
            case 5: {
                QrPreviewActivity qrPreviewActivity = (QrPreviewActivity) this.target;
                Intrinsics.checkNotNullParameter(qrPreviewActivity, "this$0");
                // Bitmaps are saved in list order with one-based names, so the first page becomes
                // hhxs_part_1.png and the third becomes hhxs_part_3.png.
                for (Object item : QrPreviewActivity.sPages) {
                    int index = i + 1;
                    // Guards against the index wrapping negative after Integer.MAX_VALUE items;
                    // throwIndexOverflow throws, so the throw null after it is never reached.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ImageFiles.saveToGallery(qrPreviewActivity, (Bitmap) item, "hhxs_part_" + index + ".png");
                    i = index;
                }
                // The toast shows after the loop in every case, even when sPages is empty and
                // nothing was saved.
                ToastUtil.show("\u5df2\u5168\u90e8\u4fdd\u5b58");
                return;
            }
            case 6: {
                NoteEditActivity noteEditActivity = (NoteEditActivity) this.target;
                Intrinsics.checkNotNullParameter(noteEditActivity, "this$0");
                noteEditActivity.finish();
                return;
            }
            case 7: {
                ScanActivity scanActivity = (ScanActivity) this.target;
                Intrinsics.checkNotNullParameter(scanActivity, "this$0");
                Camera camera = scanActivity.camera;
                String message;
                // While camera is still null, pressing the button only shows a toast.
                if (camera == null) {
                    message = "\u76f8\u673a\u672a\u5c31\u7eea";
                } else {
                    if (camera.getCameraInfo().hasFlashUnit()) {
                        // The stored state is flipped first so that enableTorch and the button
                        // label both use the new value; a device without a flash unit leaves
                        // torchOn unchanged.
                        scanActivity.torchOn ^= true;
                        camera.getCameraControl().enableTorch(scanActivity.torchOn);
                        ((TextView) scanActivity.findViewById(R.id.btnTorch))
                                .setText(scanActivity.torchOn ? "\u5173\u706f" : "\u95ea\u5149\u706f");
                        // Returns early, so the toast below appears only in the two failure cases.
                        return;
                    }
                    message = "\u8bbe\u5907\u4e0d\u652f\u6301\u95ea\u5149\u706f";
                }
                ToastUtil.show(message);
                return;
            }
            case 8: {
                ScanHubFragment scanHubFragment = (ScanHubFragment) this.target;
                Intrinsics.checkNotNullParameter(scanHubFragment, "this$0");
                // The album action is stored before showVideoAd runs, so onAdClosed already holds
                // it by then.
                scanHubFragment.onAdClosed = new OpenAlbumAction(scanHubFragment);
                scanHubFragment.showVideoAd();
                return;
            }
            // Catches every code other than 1 to 8, including 0 and negative codes, so such
            // listeners must be built with a HistoryActivity target.
            default: {
                HistoryActivity historyActivity = (HistoryActivity) this.target;
                Intrinsics.checkNotNullParameter(historyActivity, "this$0");
                historyActivity.finish();
                return;
            }
        }
    }
}
