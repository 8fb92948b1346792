/*
 * Blends two packed ARGB ints for a given fraction by unpacking each 8-bit channel, moving red,
 * green and blue into linear light with a 2.2 power, interpolating all four channels, then
 * re-encoding with the inverse power and packing the rounded bytes back into one int. The single
 * shared instance holds no state, so one copy can serve every caller.
 */
package motion;

import android.animation.TypeEvaluator;

import math.Logger;

// Interpolates ARGB colours; the RGB channels are blended in linear (gamma 2.2) space, alpha directly.
public final class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator instance = new ArgbEvaluator();

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Integer startColor = (Integer) startValue;
        Integer endColor = (Integer) endValue;
        int startInt = startColor.intValue();
        float startAlpha = (startInt >> 24 & 255) / 255.0f;
        int endInt = endColor.intValue();
        float startRed = (float) Math.pow((startInt >> 16 & 255) / 255.0f, 2.2d);
        float startGreen = (float) Math.pow((startInt >> 8 & 255) / 255.0f, 2.2d);
        float startBlue = (float) Math.pow((startInt & 255) / 255.0f, 2.2d);
        float endRed = (float) Math.pow((endInt >> 16 & 255) / 255.0f, 2.2d);
        float endGreen = (float) Math.pow((endInt >> 8 & 255) / 255.0f, 2.2d);
        float endBlue = (float) Math.pow((endInt & 255) / 255.0f, 2.2d);
        float alpha = Logger.interpolate((endInt >> 24 & 255) / 255.0f, startAlpha, fraction, startAlpha);
        float red = Logger.interpolate(endRed, startRed, fraction, startRed);
        float green = Logger.interpolate(endGreen, startGreen, fraction, startGreen);
        float blue = Logger.interpolate(endBlue, startBlue, fraction, startBlue);
        float redOut = (float) Math.pow(red, 0.45454545454545453d) * 255.0f;
        float greenOut = (float) Math.pow(green, 0.45454545454545453d) * 255.0f;
        float blueOut = (float) Math.pow(blue, 0.45454545454545453d) * 255.0f;
        int alphaBits = Math.round(alpha * 255.0f) << 24;
        int upperBits = Math.round(redOut) << 16 | alphaBits | Math.round(greenOut) << 8;
        return Math.round(blueOut) | upperBits;
    }
}
