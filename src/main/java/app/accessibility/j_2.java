/*
 * Lets six different two-argument calls share one Runnable type, so each can be queued on an
 * executor or handler. The fields are fixed at construction and read only in run.
 */
package app.accessibility;

import android.net.Uri;

import androidx.camera.core.impl.ImageReaderProxy;

import p.b_2;

/**
 * Posts one deferred call; kind selects both the callee and the casts applied to target and argument.
 */
public final class j_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public j_2(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 through 4 each name one callee, and any other value, negatives included, reaches
        // the SurfaceRequest.c branch. A target or argument of the wrong type throws
        // ClassCastException here, on the thread that runs the task, not where the task was built.
        switch (kind) {
            case 0:
                CaptureProcessorPipeline.c((CaptureProcessorPipeline) target, (ImageProxy) argument);
                return;
            case 1:
                ImageSaver.a((ImageSaver) target, (Uri) argument);
                return;
            case 2:
                ProcessingImageReader$3.a((ProcessingImageReader.OnProcessingErrorCallback) target, (Exception) argument);
                return;
            case 3:
                CameraX.d((CameraX) target, (b_2.a_2) argument);
                return;
            case 4:
                MetadataImageReader.b((MetadataImageReader) target, (ImageReaderProxy.OnImageAvailableListener) argument);
                return;
            default:
                SurfaceRequest.c((SurfaceRequest.TransformationInfoListener) target, (SurfaceRequest.TransformationInfo) argument);
                return;
        }
    }
}
