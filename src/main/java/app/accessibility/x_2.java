/*
 * Runnable that carries a target and one argument and, when run, dispatches by kind to one of
 * eight callees. They cover capture requests, image saving, reader listeners, video results,
 * analysis reader pairs and surface providers.
 */
package app.accessibility;

import android.view.Surface;

import androidx.camera.core.impl.ImageReaderProxy;

import java.io.File;

public final class x_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public x_2(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                ImageCapture.ImageCaptureRequest.b((ImageCapture.ImageCaptureRequest) target, (ImageProxy) argument);
                return;
            case 1:
                ImageSaver.b((ImageSaver) target, (File) argument);
                return;
            case 2:
                ProcessingImageReader$2.a((ProcessingImageReader$2) target, (ImageReaderProxy.OnImageAvailableListener) argument);
                return;
            case 3:
                VideoCapture.VideoSavedListenerWrapper.b((VideoCapture.VideoSavedListenerWrapper) target, (VideoCapture.OutputFileResults) argument);
                return;
            // Kind 4 is the only branch whose target and argument share a type; both are
            // SafeCloseImageReaderProxy, so swapping them still passes the casts.
            case 4:
                ImageAnalysis.c((SafeCloseImageReaderProxy) target, (SafeCloseImageReaderProxy) argument);
                return;
            case 5:
                Preview.b((Preview.SurfaceProvider) target, (SurfaceRequest) argument);
                return;
            case 6:
                SurfaceRequest.b((i0.a_2) target, (Surface) argument);
                return;
            // Kinds 7 and above, and any negative kind, reach this branch, so a task built for
            // VideoCapture.b must pair the capture with an OnVideoSavedCallback.
            default:
                VideoCapture.b((VideoCapture) target, (VideoCapture.OnVideoSavedCallback) argument);
                return;
        }
    }
}
