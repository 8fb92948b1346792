package app.accessibility;

import java.util.concurrent.Executor;

/**
 * Carries a target and three arguments. Kind 0 passes an ImageSaver error with its message and
 * cause; any other kind runs ImageCapture.j with options, executor and callback.
 */
public final class b0_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * Kind comes last here, unlike the sibling Runnables.
     */
    public b0_2(Object target, Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.b = target;
        this.c = first;
        this.d = second;
        this.e = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.a;
        Object third = this.e;
        Object second = this.d;
        Object first = this.c;
        Object target = this.b;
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
