/*
 * Defers one call with a target and three arguments so it can be handed to an executor. run casts
 * the stored values to the types the callee expects, so a mismatched set fails with
 * ClassCastException only when run.
 */
package app.accessibility;

import java.util.concurrent.Executor;

public final class b0_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public b0_2(Object target, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 0 reaches ImageSaver.c. Every other value, negatives included, falls to the
        // ImageCapture.j branch.
        switch (kind) {
            case 0:
                ImageSaver.c((ImageSaver) target, (ImageSaver.SaveError) first, (String) second, (Throwable) third);
                return;
            default:
                ImageCapture.j((ImageCapture) target, (ImageCapture.OutputFileOptions) first, (Executor) second, (ImageCapture.OnImageSavedCallback) third);
                return;
        }
    }
}
