/*
 * Radio button that can tint itself with a four-state ColorStateList built from theme attributes.
 * The constructor reads two styled attributes: the first, when present, goes to b_2.c, the same
 * call setUseMaterialThemeColors uses, and the second sets useMaterialThemeColors. On attach, if
 * the flag is on and b_2.a returns null, the theme list is applied again.
 */
package app.widget.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.activity.o_2;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.app.common.res.R;

import d5.a_2;

import n0.b_2;

import o4.n_2;

import app.text.c;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Negative ids mean the state must be absent. ColorStateList uses the first row that matches,
     * and row i pairs with colors[i] below.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialThemeColorsTintList;
    public boolean useMaterialThemeColors;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && b_2.a(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public MaterialRadioButton(Context context, AttributeSet attributeSet) {
        // getContext afterwards returns the context handed to super here, which is the result of
        // a_2.a rather than the caller's context.
        super(a_2.a(context, attributeSet, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attributeSet);
        Context themedContext = getContext();
        TypedArray attributes = n_2.d(themedContext, attributeSet, o_2.t0, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        if (attributes.hasValue(0)) {
            b_2.c(this, c.a(themedContext, attributes, 0));
        }
        this.useMaterialThemeColors = attributes.getBoolean(1, false);
        // Both values are read before recycle, after which the TypedArray must not be used.
        attributes.recycle();
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        b_2.c(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and cached, so later calls reuse the same list.
        if (this.materialThemeColorsTintList == null) {
            // Theme colors, each layered over the surface color at the alpha of its state
            int colorControlActivated = o_2.z(R.attr.colorControlActivated, this);
            int colorOnSurface = o_2.z(R.attr.colorOnSurface, this);
            int colorSurface = o_2.z(R.attr.colorSurface, this);
            int[] colors = new int[4];
            colors[0] = o_2.H(1.0f, colorSurface, colorControlActivated);
            colors[1] = o_2.H(0.54f, colorSurface, colorOnSurface);
            colors[2] = o_2.H(0.38f, colorSurface, colorOnSurface);
            colors[3] = o_2.H(0.38f, colorSurface, colorOnSurface);
            this.materialThemeColorsTintList = new ColorStateList(ENABLED_CHECKED_STATES, colors);
        }
        return this.materialThemeColorsTintList;
    }
}
