/*
 * Holds shared interpolator and easing instances plus two range helpers for animation code.
 */
package motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import easing.AccelerateEasing;
import easing.ColorEasing;
import easing.OvershootEasing;

import math.Logger;

public final class MotionUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final ColorEasing colorEvaluator = new ColorEasing();
    public static final AccelerateEasing accelerateCurve = new AccelerateEasing();
    public static final OvershootEasing overshootInterpolator = new OvershootEasing();
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    // Maps fraction from [startFraction, endFraction] onto [startValue, endValue], clamped at both ends.
    public static float mapRangeClamped(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        // Out-of-range fractions return an end value before the division, so equal start and end
        // fractions never divide by zero. For bounds 0.2 and 0.6 and fraction 0.4, the local
        // fraction passed on is (0.4 − 0.2) / 0.4 = 0.5.
        if (fraction <= startFraction) {
            return startValue;
        }
        if (fraction >= endFraction) {
            return endValue;
        }
        return Logger.interpolate(endValue, startValue, (fraction - startFraction) / (endFraction - startFraction), startValue);
    }

    public static int lerpInt(float fraction, int start, int end) {
        // Fraction 0.25 from 10 to 30 gives round(5.0) + 10 = 15; fractions outside 0..1
        // extrapolate past the ends.
        return Math.round(fraction * (end - start)) + start;
    }
}
