/*
 * Wraps another font callback so that a loaded typeface is first applied to a stored TextPaint
 * through the text appearance, then forwarded. Failures pass straight through and leave the paint
 * unchanged.
 */
package app.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.font.TextFontCallback;

public final class AppearanceFontCallback extends TextFontCallback {
    public final TextAppearance appearance;
    public final TextFontCallback callback;
    public final Context context;
    public final TextPaint textPaint;

    public AppearanceFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, TextFontCallback callback) {
        this.appearance = textAppearance;
        this.context = context;
        this.textPaint = textPaint;
        this.callback = callback;
    }

    @Override // app.font.TextFontCallback
    public final void onFontFailed(int reason) {
        this.callback.onFontFailed(reason);
    }

    @Override // app.font.TextFontCallback
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        // Applying before forwarding means the wrapped callback already sees the paint using the
        // new font.
        this.appearance.applyTypeface(this.context, this.textPaint, typeface);
        this.callback.onFontRetrieved(typeface, synchronous);
    }
}
