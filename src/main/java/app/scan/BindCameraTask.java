/*
 * Binds the back camera to a ScanActivity once its CameraX provider is ready. It sets up a preview
 * drawn into the given PreviewView and an analysis stream whose frames go to ScanImageHandler on a
 * background thread. Earlier bindings are removed first, and the bound Camera is kept on the
 * activity. When binding throws IllegalArgumentException, CameraStandIn.feed gets a new handler
 * instead.
 */
package app.scan;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.google.common.util.concurrent.ListenableFuture;
import com.zenreria.zdzq.ui.scan.ScanActivity;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import camera.CameraStandIn;

/**
 * Once the provider future is done, binds the preview and the QR frame analysis of one
 * ScanActivity.
 */
public final class BindCameraTask implements Runnable {
    public final ListenableFuture<ProcessCameraProvider> future;
    public final ScanActivity activity;
    public final PreviewView previewView;

    public BindCameraTask(ListenableFuture<ProcessCameraProvider> future, ScanActivity activity, PreviewView previewView) {
        this.future = future;
        this.activity = activity;
        this.previewView = previewView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProcessCameraProvider provider;
        try {
            // get() blocks until the future is done. A failed or interrupted wait is rethrown
            // unchecked, and nothing is bound.
            provider = future.get();
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException(e);
        }
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // Keep-only-latest drops frames that arrive while the analyzer is busy, so each analysis
        // works on the newest frame.
        ImageAnalysis analysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
        // ScanImageHandler posts each result to the main thread, so frames are analysed off it.
        analysis.setAnalyzer(Executors.newSingleThreadExecutor(), new ScanImageHandler(activity));
        // Clears use cases bound earlier, so a repeated run binds onto an empty set.
        provider.unbindAll();
        try {
            // If this throws, activity.camera keeps its earlier value.
            activity.camera = provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
        } catch (IllegalArgumentException noCamera) { // no camera device: the analyzer gets frames from the stand-in source
            CameraStandIn.feed(activity, new ScanImageHandler(activity));
        }
    }
}
