package app.accessibility;

import java.util.concurrent.Executor;

import p.b_2;

/**
 * Holds the four values CameraX.e needs so the call can be posted as a Runnable; c is a
 * millisecond value passed through unchanged.
 */
public final class d_2 implements Runnable {
    public final CameraX a;
    public final Executor b;
    public final long c;
    public final b_2.a_2 d;

    public d_2(CameraX camera, Executor executor, long millis, b_2.a_2 completer) {
        this.a = camera;
        this.b = executor;
        this.c = millis;
        this.d = completer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long millis = this.c;
        b_2.a_2 completer = this.d;
        CameraX.e(this.a, this.b, millis, completer);
    }
}
