/*
 * Returns a copy of an image with a QR code drawn in its bottom-right corner on a white rounded
 * plate; the input bitmap itself is not modified.
 */
package app.backup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class QrWatermark {

    public static Bitmap addQrWatermark(Bitmap bitmap, Bitmap qr) {
        Intrinsics.checkNotNullParameter(qr, "qr");
        // copy can return null; the fallback then draws the source onto a fresh ARGB_8888 bitmap
        // of the same size.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(result).drawBitmap(bitmap, 0.0f, 0.0f, null);
        }
        Canvas canvas = new Canvas(result);
        // QR side is 22% of the shorter image edge, kept between 80 and 280 px
        int size = RangesKt.coerceIn((int) (((float) Math.min(bitmap.getWidth(), bitmap.getHeight())) * 0.22f), 80, 280);
        Bitmap qrScaled = Bitmap.createScaledBitmap(qr, size, size, true);
        // The QR sits 24 px in from the right and bottom edges: a 1000x800 image gives size 176,
        // left 800 and top 600.
        float left = (((float) bitmap.getWidth()) - ((float) size)) - 24.0f;
        float top = (((float) bitmap.getHeight()) - ((float) size)) - 24.0f;
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.WHITE);
        float bgLeft = left - 8.0f;
        float padding = 8.0f;
        float bgTop = top - padding;
        float right = left + ((float) size);
        float bottom = top + ((float) size);
        // white rounded background behind the QR code
        canvas.drawRoundRect(new RectF(bgLeft, bgTop, right + padding, bottom + padding), 12.0f, 12.0f, bgPaint);
        canvas.drawBitmap(qrScaled, left, top, null);
        Intrinsics.checkNotNull(result);
        return result;
    }
}
