package app.accessibility;

import android.view.Surface;

import p.b_2;

/**
 * One wrapped object serves three roles. Field impl is cast to Analyzer, ProcessingSurface or CameraX
 * depending on the interface used, so only the matching method may be called.
 */
public final class e0_2 implements l.a_2, b_2.c, ImageAnalysis.Analyzer {
    public final Object impl;

    public e0_2(Object impl) {
        this.impl = impl;
    }

    @Override // androidx.camera.core.ImageAnalysis.Analyzer
    public final void analyze(ImageProxy imageProxy) {
        ImageAnalysis.a((ImageAnalysis.Analyzer) this.impl, imageProxy);
    }

    @Override // l.a_2
    public final Object apply(Object input) {
        return ProcessingSurface.d((ProcessingSurface) this.impl, (Surface) input);
    }

    @Override // p.b_2.c
    public final Object attachCompleter(b_2.a_2 completer) {
        return CameraX.a((CameraX) this.impl, completer);
    }
}
