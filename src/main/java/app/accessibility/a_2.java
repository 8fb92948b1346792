package app.accessibility;

import android.view.Surface;

import androidx.camera.core.impl.ImageReaderProxy;

import p.b_2;

/**
 * Runnable that forwards one call chosen by kind. Target and argument are cast to the
 * types that kind expects, so a mismatched pair fails with ClassCastException only when run.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public a_2(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                AndroidImageReaderProxy.b((AndroidImageReaderProxy) target, (ImageReaderProxy.OnImageAvailableListener) argument);
                return;
            case 1:
                ProcessingImageReader.b((ProcessingImageReader) target, (b_2.a_2) argument);
                return;
            case 2:
                ImageCapture.c((ImageCapture) target, (ImageCapture.OnImageCapturedCallback) argument);
                return;
            case 3:
                SurfaceRequest.a((i0.a_2) target, (Surface) argument);
                return;
            // Every kind other than 0 to 3 runs this branch.
            default:
                SurfaceRequest.d((SurfaceRequest.TransformationInfoListener) target, (SurfaceRequest.TransformationInfo) argument);
                return;
        }
    }
}
