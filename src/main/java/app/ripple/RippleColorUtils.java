/*
 * Derives ripple colors from a ColorStateList. createRippleColor reads three state colors through
 * getStateColor and packs them into a new list, validateColor swaps null for a transparent list,
 * and isInteractive tests a view state set.
 */
package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public final class RippleColorUtils {
    public static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    public static final int[] FOCUSED_STATE = new int[]{android.R.attr.state_focused};
    public static final int[] SELECTED_PRESSED_STATE = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};
    public static final int[] ENABLED_PRESSED_STATE = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
    public static final String TAG = RippleColorUtils.class.getSimpleName();


    /**
     * getColorForState falls back to the list's default color when no entry matches. A null list
     * gives color 0, which stays transparent. Otherwise alpha is doubled and capped at 255,
     * keeping RGB: alpha 64 becomes 128, and alpha 200 becomes 255.
     */
    public static int getStateColor(ColorStateList colorStateList, int[] stateSet) {
        int defaultColor = 0;
        if (colorStateList != null) {
            defaultColor = colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor());
        }
        return ColorUtils.setAlphaComponent(defaultColor, Math.min(Color.alpha(defaultColor) * 2, 255));
    }


    public static ColorStateList createRippleColor(ColorStateList colorStateList) {
        // ColorStateList takes the first entry whose states match, so selected is tried before
        // focused. The empty NOTHING set matches any state, so it must stay last as the fallback
        // that holds the pressed color.
        return new ColorStateList(new int[][]{SELECTED_STATE, FOCUSED_STATE, StateSet.NOTHING}, new int[]{getStateColor(colorStateList, SELECTED_PRESSED_STATE), getStateColor(colorStateList, FOCUSED_STATE), getStateColor(colorStateList, PRESSED_STATE)});
    }

    public static ColorStateList validateColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            // Every non-null list is returned unchanged. On O_MR1 and lower, a warning is logged
            // first when the default is transparent but the enabled-pressed color is not.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 || Color.alpha(colorStateList.getDefaultColor()) != 0 || Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE, 0)) == 0) {
                return colorStateList;
            }
            Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            return colorStateList;
        }
        return ColorStateList.valueOf(0);
    }


    public static boolean isInteractive(int[] stateSet) {
        boolean enabled = false;
        boolean interactive = false;
        // The result is true only when state_enabled and at least one of focused, pressed or
        // hovered appear. For example, {enabled, pressed} gives true, while {pressed} alone or an
        // empty set gives false.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                interactive = true;
            }
        }
        return enabled && interactive;
    }
}
