package app.accessibility;

import androidx.camera.core.internal.YuvToJpegProcessor;

import java.util.concurrent.atomic.AtomicReference;

import p.b_2;

/**
 * onPreProcessRequest always casts the target to YuvToJpegProcessor regardless of kind. attachCompleter
 * uses kind 1 for a ProcessingImageReader and any other kind for an AtomicReference.
 */
public final class p_2 implements ImageCapture.ImageCaptureRequestProcessor.RequestProcessCallback, b_2.c {
    public final int kind;
    public final Object target;

    public p_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // p.b_2.c
    public final Object attachCompleter(b_2.a_2 completer) {
        switch (kind) {
            case 1:
                return ProcessingImageReader.a((ProcessingImageReader) target, completer);
            default:
                return VideoCapture.f((AtomicReference) target, completer);
        }
    }

    @Override // androidx.camera.core.ImageCapture.ImageCaptureRequestProcessor.RequestProcessCallback
    public final void onPreProcessRequest(ImageCapture.ImageCaptureRequest imageCaptureRequest) {
        ImageCapture.n((YuvToJpegProcessor) this.target, imageCaptureRequest);
    }
}
