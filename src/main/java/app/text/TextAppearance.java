/*
 * Loads a text appearance style once and applies it to a TextPaint: size, color, shadow, letter
 * spacing and a typeface, with bold or italic faked where the face lacks them. The typeface comes
 * from a font resource if it can be fetched synchronously; otherwise it comes from the family name
 * or a generic family, and an asynchronous fetch is reported through a TextFontCallback. All
 * loading paths share fontResolved and typeface, and once the flag is true later loads return the
 * cached typeface.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.activity.o_2;

import app.compat.FontResources;
import app.font.TextFontCallback;

public final class TextAppearance {
    /**
     * Becomes true when there is no font resource, after any synchronous attempt, or when the
     * asynchronous load succeeds, fails or throws.
     */
    public boolean fontResolved = false;
    public float textSize;
    public ColorStateList textColor;
    public final int textStyle;
    public final int typefaceIndex;
    public final String fontFamilyName;
    public final int fontResId;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public Typeface typeface;

    /**
     * Reads the style through two attribute arrays, each recycled once read; the numeric indices
     * are positions within those arrays.
     */
    public TextAppearance(Context context, int styleResId) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(styleResId, o_2.H0);
        this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = AppearanceResources.getColorStateList(context, obtainStyledAttributes, 3);
        AppearanceResources.getColorStateList(context, obtainStyledAttributes, 4);
        AppearanceResources.getColorStateList(context, obtainStyledAttributes, 5);
        this.textStyle = obtainStyledAttributes.getInt(2, 0);
        this.typefaceIndex = obtainStyledAttributes.getInt(1, 1);
        // A value at index 12 takes precedence over index 10, and the resource id and family name
        // are both read from the chosen index.
        int fontFamilyIndex = 10;
        if (obtainStyledAttributes.hasValue(12)) {
            fontFamilyIndex = 12;
        }
        this.fontResId = obtainStyledAttributes.getResourceId(fontFamilyIndex, 0);
        this.fontFamilyName = obtainStyledAttributes.getString(fontFamilyIndex);
        obtainStyledAttributes.getBoolean(14, false);
        this.shadowColor = AppearanceResources.getColorStateList(context, obtainStyledAttributes, 6);
        this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(styleResId, o_2.v0);
        // hasLetterSpacing tells an unset spacing apart from an explicit 0, so applyTypeface
        // leaves the paint's spacing alone when it is unset.
        this.hasLetterSpacing = obtainStyledAttributes2.hasValue(0);
        this.letterSpacing = obtainStyledAttributes2.getFloat(0, 0.0f);
        obtainStyledAttributes2.recycle();
    }

    public final void loadFont(Context context, final TextFontCallback callback) {
        // A successful synchronous fetch lets loadTypeface set fontResolved, so the callback below
        // gets the font at once with synchronous true.
        if (hasFontResource(context)) {
            loadTypeface(context);
        } else {
            ensureTypeface();
        }
        int resId = this.fontResId;
        if (resId == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            callback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            // Both outcomes mark the font resolved, so a later call reuses the cached typeface and
            // does not fetch again.
            FontResources.FontCallback fontCallback = new FontResources.FontCallback() {
                @Override // app.compat.FontResources.FontCallback
                public final void onFailed(int reason) {
                    TextAppearance.this.fontResolved = true;
                    callback.onFontFailed(reason);
                }

                @Override // app.compat.FontResources.FontCallback
                public final void onRetrieved(Typeface loaded) {
                    TextAppearance textAppearance = TextAppearance.this;
                    textAppearance.typeface = Typeface.create(loaded, textAppearance.textStyle);
                    textAppearance.fontResolved = true;
                    callback.onFontRetrieved(textAppearance.typeface, false);
                }
            };
            ThreadLocal<TypedValue> typedValues = FontResources.typedValueCache;
            // A restricted context is reported as failure reason -4 without attempting the load.
            if (context.isRestricted()) {
                fontCallback.notifyFailure(-4);
            } else {
                FontResources.loadFont(context, resId, new TypedValue(), 0, fontCallback, false, false);
            }
        } catch (Resources.NotFoundException e) {
            this.fontResolved = true;
            callback.onFontFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            this.fontResolved = true;
            callback.onFontFailed(-3);
        }
    }

    /**
     * Attempts a lookup with no callback and returns true only when a typeface comes back at once;
     * a zero resource id or a restricted context gives false.
     */
    public final boolean hasFontResource(Context context) {
        Typeface loaded;
        int resId = this.fontResId;
        if (resId != 0) {
            ThreadLocal<TypedValue> typedValues = FontResources.typedValueCache;
            if (!context.isRestricted()) {
                loaded = FontResources.loadFont(context, resId, new TypedValue(), 0, null, false, true);
            } else {
                loaded = null;
            }
        } else {
            loaded = null;
        }
        return loaded != null;
    }

    /**
     * If the font can be had synchronously, it is applied and the method returns without calling
     * callback. Otherwise the fallback is applied now, then reapplied and forwarded when the
     * asynchronous load finishes.
     */
    public final void applyFont(Context context, TextPaint textPaint, TextFontCallback callback) {
        if (hasFontResource(context)) {
            applyTypeface(context, textPaint, loadTypeface(context));
            return;
        }
        ensureTypeface();
        applyTypeface(context, textPaint, this.typeface);
        loadFont(context, new AppearanceFontCallback(this, context, textPaint, callback));
    }

    public final void applyTypeface(Context context, TextPaint textPaint, Typeface typeface) {
        Typeface adjusted = TypefaceAdjuster.adjust(context.getResources().getConfiguration(), typeface);
        if (adjusted != null) {
            typeface = adjusted;
        }
        textPaint.setTypeface(typeface);
        // Style bits requested but missing from the typeface are faked on the paint.
        int style = (~typeface.getStyle()) & this.textStyle;
        // For example, textStyle 3 with a bold-only face (style 1) gives ~1 & 3 = 2, so there is
        // no fake bold but a -0.25 skew for italic.
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    public final void ensureTypeface() {
        String str;
        // The family name is tried first, and the generic family from typefaceIndex is used only
        // when that leaves no typeface.
        if (this.typeface == null && (str = this.fontFamilyName) != null) {
            this.typeface = Typeface.create(str, this.textStyle);
        }
        if (this.typeface == null) {
            // Index 1, the constructor's default, gives sans serif, 2 gives serif, 3 gives
            // monospace, and any other value gives the platform default.
            switch (this.typefaceIndex) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }

    public final Typeface loadTypeface(Context context) {
        // An already resolved font returns the cache, so this method fetches the resource at most
        // once per instance.
        if (this.fontResolved) {
            return this.typeface;
        }
        if (!context.isRestricted()) {
            try {
                Typeface loaded = FontResources.getFont(context, this.fontResId);
                this.typeface = loaded;
                if (loaded != null) {
                    this.typeface = Typeface.create(loaded, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            }
        }
        ensureTypeface();
        // The flag is set even after a failed fetch, so later calls return the fallback rather
        // than retrying.
        this.fontResolved = true;
        return this.typeface;
    }

    public final void applyTextAppearance(Context context, TextPaint textPaint, TextFontCallback callback) {
        applyFont(context, textPaint, callback);
        ColorStateList colorStateList = this.textColor;
        // Color is picked for the paint's drawable state, defaulting to the list's default color.
        // No color list means opaque black, and no shadow color means transparent (0).
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        ColorStateList colorStateList2 = this.shadowColor;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }
}
