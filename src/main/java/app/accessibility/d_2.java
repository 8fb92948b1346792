package app.accessibility;

import java.util.concurrent.Executor;

import p.b_2;

/**
 * Holds the four values CameraX.e needs so the call can be posted as a Runnable; millis is a
 * millisecond value passed through unchanged.
 */
public final class d_2 implements Runnable {
    public final CameraX camera;
    public final Executor executor;
    public final long millis;
    public final b_2.a_2 completer;

    public d_2(CameraX camera, Executor executor, long millis, b_2.a_2 completer) {
        this.camera = camera;
        this.executor = executor;
        this.millis = millis;
        this.completer = completer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CameraX.e(camera, executor, millis, completer);
    }
}
