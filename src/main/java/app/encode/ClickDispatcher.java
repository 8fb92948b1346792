/*
 * Routes clicks from several screens through one listener, choosing the behaviour by the action
 * code given at construction and casting owner and payload to the types that code expects. Action
 * 0 queues a callback on the encode hub and shows a video ad. Action 1 steps the QR preview back
 * one page, and action 2 adds bold markers in an edit field. Any other code regenerates a history
 * entry through its adapter.
 */
package app.encode;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;
import com.zenreria.zdzq.ui.encode.QrPreviewActivity;
import com.zenreria.zdzq.ui.note.NoteEditActivity;
import com.zenreria.zdzq.ui.tools.HistoryActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickDispatcher implements View.OnClickListener {
    public final int action;

    public final Object owner;

    public final Object payload;

    public ClickDispatcher(final Object owner, final int action, final Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(final View view) {
        // owner and payload are cast without checks, so an action code paired with the wrong
        // objects fails with ClassCastException when the view is clicked.
        switch (this.action) {
            case 0: {
                // Remember the entry action and run it once the video ad is closed
                EncodeHubFragment fragment = (EncodeHubFragment) this.owner;
                // The callback is stored before the ad is requested, so fragmentAdClose has it
                // ready whenever the ad closes.
                fragment.pendingAd = (Function0<Unit>) this.payload;
                fragment.showVideoAd();
                break;
            }
            case 1: {
                QrPreviewActivity activity = (QrPreviewActivity) this.owner;
                ImageView imageView = (ImageView) this.payload;
                int index = activity.pageIndex;
                // Stops at page 0, so pageIndex never goes negative and back clicks on the first
                // page do nothing.
                if (index > 0) {
                    index--;
                    activity.pageIndex = index;
                    QrPreviewActivity.showPage(imageView, activity);
                }
                break;
            }
            case 2: {
                // Wrap the selection in ** markers, or insert an empty pair at the cursor
                EditText editText = (EditText) this.payload;
                int selectionStart = editText.getSelectionStart();
                // getSelectionStart returns -1 when the field has no selection, which is clamped
                // to 0 here.
                if (selectionStart < 0) {
                    selectionStart = 0;
                }
                int selectionEnd = editText.getSelectionEnd();
                // Keeps the range ordered so the equality test below and the two inserts work on a
                // valid span.
                if (selectionEnd < selectionStart) {
                    selectionEnd = selectionStart;
                }
                if (selectionStart == selectionEnd) {
                    NoteEditActivity.insertText(editText, "****");
                    selectionStart += 2;
                    editText.setSelection(selectionStart);
                } else {
                    // The end marker goes in first so selectionStart still points at the same
                    // character. For example, in "abc" with "b" selected (1..2), this gives
                    // "ab**c" and then "a**b**c". Shifting both bounds by 2 reselects "b" at 3..4.
                    editText.getText().insert(selectionEnd, "**");
                    editText.getText().insert(selectionStart, "**");
                    selectionStart += 2;
                    selectionEnd += 2;
                    editText.setSelection(selectionStart, selectionEnd);
                }
                break;
            }
            // Every action code other than 0, 1 and 2 lands here.
            default: {
                HistoryActivity.EncodeHistoryAdapter adapter = (HistoryActivity.EncodeHistoryAdapter) this.owner;
                EncodeHistoryEntity entity = (EncodeHistoryEntity) this.payload;
                adapter.getOnRegenerateClick().invoke(entity);
                break;
            }
        }
    }
}
