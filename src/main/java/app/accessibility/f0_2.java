package app.accessibility;

import androidx.camera.core.impl.ImageReaderProxy;

import p.b_2;

/**
 * Image listener whose kind picks the receiver: 0 sends images to ProcessingSurface.e, and any
 * other kind sends them to ImageCapture.i with the target cast to a completer.
 */
public final class f0_2 implements ImageReaderProxy.OnImageAvailableListener {
    public final int kind;
    public final Object target;

    public f0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        switch (kind) {
            case 0:
                ProcessingSurface.e((ProcessingSurface) target, imageReaderProxy);
                return;
            default:
                ImageCapture.i((b_2.a_2) target, imageReaderProxy);
                return;
        }
    }
}
