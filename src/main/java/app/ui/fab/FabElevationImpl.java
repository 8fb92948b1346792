/*
 * Gives a floating action button its elevation through a StateListAnimator made of per-state
 * animator sets. Each set changes elevation at once and animates translationZ over 100 ms. j
 * builds and installs that animator, f fills the padding rect, and e reports the view's current
 * elevation. l, i, m and g do nothing.
 */
package app.ui.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;

public final class FabElevationImpl extends d_2 {
    /**
     * Holds the animator this class last installed; j compares the view's animator with it to tell
     * whether another animator has been set since.
     */
    public StateListAnimator stateAnimator;
    public FabElevationImpl(FloatingActionButton view, FloatingActionButton.b_2 shadowViewDelegate) {
        super(view, shadowViewDelegate);
    }
    public final boolean needsPadding() {
        return ((FloatingActionButton.b_2) r).this$0.j || (b && this.q.getSizeDimension() < 0);
    }
    @Override
    public final void j(float elevation, float hovered, float pressed) {
        FloatingActionButton view = this.q;
        // Rebuild the state animator only while the view still uses the one set here
        if (view.getStateListAnimator() == this.stateAnimator) {
            StateListAnimator sla = new StateListAnimator();
            // The first entry added uses pressed as its translationZ, and the next three use
            // hovered.
            sla.addState(C, createElevationAnimator(elevation, pressed));
            sla.addState(D, createElevationAnimator(elevation, hovered));
            sla.addState(E, createElevationAnimator(elevation, hovered));
            sla.addState(F, createElevationAnimator(elevation, hovered));
            // This entry runs its animators in sequence: elevation is set at once, then on API 24
            // and lower translationZ is held at its current value for 100 ms, and finally
            // translationZ moves to 0 over 100 ms.
            AnimatorSet animSet = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "elevation", new float[]{elevation}).setDuration(0L);
            animators.add(animator);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                ObjectAnimator translationZAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, new float[]{view.getTranslationZ()}).setDuration(100L);
                animators.add(translationZAnimator);
            }
            ObjectAnimator translationZAnimator2 = ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, new float[]{0.0f}).setDuration(100L);
            animators.add(translationZAnimator2);
            animSet.playSequentially(animators.toArray(new Animator[0]));
            animSet.setInterpolator(x);
            sla.addState(G, animSet);
            // The last entry sets both elevation and translationZ to 0.
            sla.addState(H, createElevationAnimator(0.0f, 0.0f));
            this.stateAnimator = sla;
            view.setStateListAnimator(this.stateAnimator);
        }
        if (needsPadding()) {
            n();
            throw null;
        }
    }
    @Override
    public final void l() {
    }
    @Override
    public final void h() {
        n();
        throw null;
    }
    @Override
    public final void i(int[] state) {
    }
    @Override
    public final void f(Rect rect) {
        if (((FloatingActionButton.b_2) r).this$0.j) {
            super.f(rect);
        } else {
            int padding = 0;
            // Padding is half the negated size dimension, so -40 gives 20 on every side. When this
            // condition does not hold, the rect is set to all zeros.
            if (b && this.q.getSizeDimension() < 0) {
                padding = (0 - this.q.getSizeDimension()) / 2;
            }
            rect.set(padding, padding, padding, padding);
        }
    }
    @Override
    public final void m() {
    }
    @Override
    public final void g() {
    }
    @Override
    public final float e() {
        // Reads the view's own elevation rather than a stored value.
        return this.q.getElevation();
    }
    /**
     * Elevation jumps to its target at once while translationZ animates over 100 ms; both run
     * together with the interpolator taken from x.
     */
    public final AnimatorSet createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(ObjectAnimator.ofFloat(this.q, "elevation", new float[]{elevation}).setDuration(0L)).with(ObjectAnimator.ofFloat(this.q, View.TRANSLATION_Z, new float[]{translationZ}).setDuration(100L));
        animSet.setInterpolator(x);
        return animSet;
    }
}
