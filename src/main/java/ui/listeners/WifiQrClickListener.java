/*
 * Serves the Wi-Fi QR screen's buttons by action code: 0 closes the screen and any other code
 * shares the generated QR image.
 */
package ui.listeners;

import android.graphics.Bitmap;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.backup.ImageFiles;

import com.zenreria.zdzq.ui.tools.WifiQrActivity;

import app.util.ToastUtil;

public final class WifiQrClickListener implements View.OnClickListener {
    public final WifiQrActivity activity;
    public final int action;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        WifiQrActivity wifiQrActivity = this.activity;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(wifiQrActivity, "this$0");
                wifiQrActivity.finish();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(wifiQrActivity, "this$0");
                // A null qrBitmap means nothing has been generated yet; then only a toast is shown
                // and nothing is shared.
                Bitmap bitmap = wifiQrActivity.qrBitmap;
                if (bitmap == null) {
                    ToastUtil.show("请先生成");
                } else {
                    // Hands the current bitmap to ImageFiles.shareBitmap with the activity as
                    // context.
                    ImageFiles.shareBitmap(wifiQrActivity, bitmap);
                }
                break;
            }
        }
    }

    public WifiQrClickListener(WifiQrActivity wifiQrActivity, int action) {
        this.action = action;
        this.activity = wifiQrActivity;
    }
}
