/*
 * Single-argument Runnable for handing work or cleanup to another thread. kind picks both the cast
 * applied to target and the action, from completer and analyzer callbacks to releasing a reader,
 * executor, handler thread or surface.
 */
package app.accessibility;

import android.os.HandlerThread;
import android.view.Surface;

import java.util.concurrent.ExecutorService;

import p.b_2;

public final class k_2 implements Runnable {
    public final int kind;
    public final Object target;

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                CaptureProcessorPipeline.d((b_2.a_2) target);
                return;
            case 1:
                ImageAnalysisNonBlockingAnalyzer.CacheAnalyzingImageProxy.b((ImageAnalysisNonBlockingAnalyzer) target);
                return;
            // Kinds 2 through 5 end a resource's life: they close the reader, stop the executor
            // from taking new tasks, let the handler thread finish due messages before quitting,
            // or release the surface.
            case 2:
                ((SafeCloseImageReaderProxy) target).safeClose();
                return;
            case 3:
                ((ExecutorService) target).shutdown();
                return;
            case 4:
                ((HandlerThread) target).quitSafely();
                return;
            default:
                ((Surface) target).release();
                return;
        }
    }
}
