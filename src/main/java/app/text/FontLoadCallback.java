/*
 * Feeds the result of an asynchronous font load into the owner's TextHelper. It uses the new
 * typeface on success and the one captured at construction on failure, and refreshes only when
 * setTypeface reports a change.
 */
package app.text;

import android.graphics.Typeface;

import app.font.TextFontCallback;
import app.widget.TextHelper;
import app.widget.TextHelperOwner;

public final class FontLoadCallback extends TextFontCallback {
    public final FontTarget target;
    public final Typeface fontTypeface;
    /**
     * Once this is true, both result methods return without touching the helper, so late results
     * are dropped.
     */
    public boolean cancelled = false;

    public FontLoadCallback(TextHelperOwner owner, Typeface typeface) {
        this.target = owner;
        this.fontTypeface = typeface;
    }

    @Override // app.font.TextFontCallback
    public final void onFontFailed(int reason) {
        if (this.cancelled) {
            return;
        }
        TextHelper textHelper = ((TextHelperOwner) this.target).textHelper;
        if (textHelper.setTypeface(this.fontTypeface)) {
            textHelper.refresh(false);
        }
    }

    @Override // app.font.TextFontCallback
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        if (this.cancelled) {
            return;
        }
        TextHelper textHelper = ((TextHelperOwner) this.target).textHelper;
        if (textHelper.setTypeface(typeface)) {
            textHelper.refresh(false);
        }
    }

    public interface FontTarget {}
}
