package app.accessibility;

/**
 * Kind 0 runs VideoCapture.d and any other kind runs VideoCapture.g on the same VideoCapture.
 */
public final class k0_2 implements Runnable {
    public final int a;
    public final VideoCapture b;

    public k0_2(VideoCapture videoCapture, int kind) {
        this.a = kind;
        this.b = videoCapture;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.a;
        VideoCapture videoCapture = this.b;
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
