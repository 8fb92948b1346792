package app.encode;

import android.view.View;

import app.backup.ImageFiles;
import app.util.ToastUtil;

import com.zenreria.zdzq.ui.encode.QrPreviewActivity;

public final class QrPreviewClickListener implements View.OnClickListener {
    public final int index;

    public final QrPreviewActivity activity;

    public QrPreviewClickListener(final QrPreviewActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0:
                this.activity.finish();
                break;
            default:
                // Reads the static bitmap list at pageIndex, so that index must be in range.
                // ClickDispatcher action 1 never moves it below 0.
                ImageFiles.saveToGalleryDefault(this.activity, QrPreviewActivity.sPages.get(this.activity.pageIndex));
                ToastUtil.show("\u5df2\u4fdd\u5b58");
                break;
        }
    }
}
