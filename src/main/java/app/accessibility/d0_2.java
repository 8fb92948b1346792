/*
 * Stateless adapter with two roles: as an l.a_2 function it casts input to Void for
 * ProcessingImageReader.c, and as an image listener it forwards readers to ImageCapture.l.
 */
package app.accessibility;

import androidx.camera.core.impl.ImageReaderProxy;

public final class d0_2 implements l.a_2, ImageReaderProxy.OnImageAvailableListener {
    @Override // l.a_2
    public final Object apply(Object input) {
        return ProcessingImageReader.c((Void) input);
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        ImageCapture.l(imageReaderProxy);
    }
}
