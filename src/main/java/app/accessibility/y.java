/*
 * Runnable holding one object whose kind decides how it is used: kind 0 asks a capture request
 * processor for its next request, kinds 1 to 3 pass it to static helpers, and other kinds pass it
 * to VideoCapture.h.
 */
package app.accessibility;

public final class y implements Runnable {
    public final int kind;
    public final Object target;

    public y(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                ((ImageCapture.ImageCaptureRequestProcessor) target).processNextRequest();
                return;
            case 1:
                ProcessingSurface.c((ProcessingSurface) target);
                return;
            case 2:
                ImageCapture.f((f5.a_2) target);
                return;
            case 3:
                SurfaceRequest.e((SurfaceRequest) target);
                return;
            default:
                VideoCapture.h((VideoCapture) target);
                return;
        }
    }
}
