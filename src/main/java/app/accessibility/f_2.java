package app.accessibility;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

import p.b_2;

/**
 * Completer hook. Kind 0 expects a CameraX target with a Context argument; any other kind expects
 * an AtomicReference target with a String argument for SurfaceRequest.f.
 */
public final class f_2 implements b_2.c {
    public final int a;
    public final Object b;
    public final Object c;

    public f_2(Object target, int kind, Object argument) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    @Override // p.b_2.c
    public final Object attachCompleter(b_2.a_2 completer) {
        int kind = this.a;
        Object argument = this.c;
        Object target = this.b;
        switch (kind) {
            case 0:
                return CameraX.b((CameraX) target, (Context) argument, completer);
            default:
                return SurfaceRequest.f((AtomicReference) target, (String) argument, completer);
        }
    }
}
