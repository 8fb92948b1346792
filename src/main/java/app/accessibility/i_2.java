package app.accessibility;

import p.b_2;

/**
 * Field owner is cast per interface: CaptureProcessorPipeline for attachCompleter, ImageCapture for
 * capture, ImageCaptureRequest for notifyProcessingError. An instance supports only the method
 * that matches the owner it was built with.
 */
public final class i_2 implements b_2.c, ImageCapture.ImageCaptureRequestProcessor.ImageCaptor, ProcessingImageReader.OnProcessingErrorCallback {
    public final Object owner;

    public i_2(Object owner) {
        this.owner = owner;
    }

    @Override // p.b_2.c
    public final Object attachCompleter(b_2.a_2 completer) {
        return CaptureProcessorPipeline.b((CaptureProcessorPipeline) this.owner, completer);
    }

    @Override // androidx.camera.core.ImageCapture.ImageCaptureRequestProcessor.ImageCaptor
    public final f5.a_2 capture(ImageCapture.ImageCaptureRequest imageCaptureRequest) {
        return ImageCapture.h((ImageCapture) this.owner, imageCaptureRequest);
    }

    @Override // androidx.camera.core.ProcessingImageReader.OnProcessingErrorCallback
    public final void notifyProcessingError(String message, Throwable cause) {
        ImageCapture.d((ImageCapture.ImageCaptureRequest) this.owner, message, cause);
    }
}
