package app.accessibility;

import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.ShaderProvider;

import i1.e_2;

import java.util.concurrent.Executor;

import p.b_2;

/**
 * Runnable with a target and two arguments cast by kind. Kind 0 passes an executor and capture
 * callback to ImageCapture.e; kind 1 passes a ShaderProvider and completer to
 * DefaultSurfaceProcessor.g.
 */
public final class v_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public v_2(Object target, Object second, Object third, int kind) {
        this.a = kind;
        this.b = target;
        this.c = second;
        this.d = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.a;
        Object third = this.d;
        Object second = this.c;
        Object target = this.b;
        switch (kind) {
            case 0:
                ImageCapture.e((ImageCapture) target, (Executor) second, (ImageCapture.OnImageCapturedCallback) third);
                return;
            case 1:
                DefaultSurfaceProcessor.g((DefaultSurfaceProcessor) target, (ShaderProvider) second, (b_2.a_2) third);
                return;
            // Kinds 2 and above expect an e1.k_2 target, an e_2 query and an e1.l_2 argument.
            default:
                e1.k_2 database = (e1.k_2) target;
                e_2 query = (e_2) second;
                e1.l_2 queryInterceptorProgram = (e1.l_2) third;
                b7.i_2.e(database, "this$0");
                b7.i_2.e(query, "$query");
                b7.i_2.e(queryInterceptorProgram, "$queryInterceptorProgram");
                query.b();
                throw null;
        }
    }
}
