/*
 * Static helpers for reading styled attributes. They prefer resolving a referenced resource id
 * through the app's own loaders, and fall back to the array's built-in conversion when there is no
 * reference or the loader returns null.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import app.content.ContextSupport;
import app.drawable.DrawableResources;

public final class AppearanceResources {

    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        int resourceId;
        ColorStateList colorStateList;
        // A reference to a color resource goes through ContextSupport. A literal color has
        // resource id 0 and falls to the array, which wraps it in a single-color list, and an
        // unset attribute gives null.
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0 && (colorStateList = ContextSupport.getColorStateList(context, resourceId)) != null) {
            return colorStateList;
        }
        return typedArray.getColorStateList(index);
    }

    public static ColorStateList getColorStateListFromTint(Context context, TintTypedArray tintTypedArray, int index) {
        int resourceId;
        ColorStateList colorStateList;
        if (tintTypedArray.hasValue(index) && (resourceId = tintTypedArray.getResourceId(index, 0)) != 0 && (colorStateList = ContextSupport.getColorStateList(context, resourceId)) != null) {
            return colorStateList;
        }
        return tintTypedArray.getColorStateList(index);
    }

    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        int resourceId;
        Drawable drawable;
        return (!typedArray.hasValue(index) || (resourceId = typedArray.getResourceId(index, 0)) == 0 || (drawable = DrawableResources.getDrawable(context, resourceId)) == null) ? typedArray.getDrawable(index) : drawable;
    }

    public static boolean isLargeFontScale(Context context) {
        // A scale of 1.3 or more counts as large: 1.3 returns true and 1.15 returns false.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
