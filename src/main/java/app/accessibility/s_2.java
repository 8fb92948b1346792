/*
 * Completer hook that forwards the completer with two stored values and returns the callee's
 * result. Kind 0 calls ImageCapture.g with a capture and a request, and any other kind calls
 * SurfaceRequest.g with an AtomicReference and a String.
 */
package app.accessibility;

import java.util.concurrent.atomic.AtomicReference;

import p.b_2;

public final class s_2 implements b_2.c {
    public final int kind;
    public final Object impl;
    public final Object argument;

    public s_2(Object impl, int kind, Object argument) {
        this.kind = kind;
        this.impl = impl;
        this.argument = argument;
    }

    @Override // p.b_2.c
    public final Object attachCompleter(b_2.a_2 completer) {
        Object target = this.impl;
        switch (kind) {
            case 0:
                return ImageCapture.g((ImageCapture) target, (ImageCapture.ImageCaptureRequest) argument, completer);
            default:
                return SurfaceRequest.g((AtomicReference) target, (String) argument, completer);
        }
    }
}
