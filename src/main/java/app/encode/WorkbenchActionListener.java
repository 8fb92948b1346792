/*
 * Handles two workbench buttons chosen by index. Index 0 starts an image pick tagged "note". Any
 * other index shares the first generated bitmap.
 */
package app.encode;

import android.graphics.Bitmap;
import android.view.View;

import app.backup.ImageFiles;
import app.util.ToastUtil;

import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity;

import java.util.List;

public final class WorkbenchActionListener implements View.OnClickListener {
    public final int index;

    public final EncodeWorkbenchActivity activity;

    public WorkbenchActionListener(final EncodeWorkbenchActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0:
                this.activity.pickTarget = "note";
                // The picker is limited to image MIME types.
                this.activity.pickImageLauncher.launch("image/*");
                break;
            default: {
                List bitmaps = this.activity.bitmaps;
                // An empty list and a null first element both end up as null. Either case shows
                // the prompt toast instead of sharing.
                Bitmap bitmap = (Bitmap) (bitmaps.isEmpty() ? null : bitmaps.get(0));
                if (bitmap == null) {
                    ToastUtil.show("\u8bf7\u5148\u751f\u6210");
                } else {
                    ImageFiles.shareBitmap(this.activity, bitmap);
                }
                break;
            }
        }
    }
}
