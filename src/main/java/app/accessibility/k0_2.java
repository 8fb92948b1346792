/*
 * Defers one of two calls on a single held VideoCapture: kind 0 runs VideoCapture.d, and every
 * other kind runs VideoCapture.g.
 */
package app.accessibility;

public final class k0_2 implements Runnable {
    public final int kind;
    public final VideoCapture videoCapture;

    public k0_2(VideoCapture videoCapture, int kind) {
        this.kind = kind;
        this.videoCapture = videoCapture;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                VideoCapture.d(videoCapture);
                return;
            default:
                VideoCapture.g(videoCapture);
                return;
        }
    }
}
