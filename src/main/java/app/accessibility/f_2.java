/*
 * Completer hook whose kind chooses the callee: kind 0 passes a CameraX and a Context to
 * CameraX.b, and any other kind passes an AtomicReference and a String to SurfaceRequest.f.
 */
package app.accessibility;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

import p.b_2;

public final class f_2 implements b_2.c {
    public final int kind;
    public final Object target;
    public final Object argument;

    public f_2(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // p.b_2.c
    public final Object attachCompleter(b_2.a_2 completer) {
        // The callee's return value becomes this hook's result, and the casts happen only once a
        // completer is attached.
        switch (kind) {
            case 0:
                return CameraX.b((CameraX) target, (Context) argument, completer);
            default:
                return SurfaceRequest.f((AtomicReference) target, (String) argument, completer);
        }
    }
}
