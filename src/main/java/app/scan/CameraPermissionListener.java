/*
 * Handles two results for a ScanActivity. When the camera permission result arrives, a refusal
 * shows a toast and closes the activity. A grant finds the preview view and waits for the camera
 * provider before binding to it. When an image picker returns a list of URIs, a non-empty list
 * starts a batch decode coroutine on the activity's lifecycle scope.
 */
package app.scan;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.zenreria.zdzq.ui.scan.ScanActivity;

import app.permission.PermissionCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class CameraPermissionListener implements ActivityResultCallback, PermissionCallback {
    public final ScanActivity activity;

    @Override // app.permission.PermissionCallback
    public final void onResult(ArrayList permissions, boolean granted) {
        ScanActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!granted) {
            ToastUtil.show("需要相机权限用于扫码");
            activity.finish();
            return;
        }
        PreviewView previewView = (PreviewView) activity.findViewById(R.id.previewView);
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(activity);
        Intrinsics.checkNotNullExpressionValue(providerFuture, "getInstance(...)");
        // The bind task runs only once the provider future completes, and on the main executor, so
        // camera setup happens on the UI thread with the preview view found above.
        providerFuture.addListener(new BindCameraTask(providerFuture, activity, previewView), ContextCompat.getMainExecutor(activity));
    }

    public CameraPermissionListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        List uris = (List) result;
        ScanActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        boolean isEmpty = true;
        if (uris != null && !uris.isEmpty()) {
            isEmpty = false;
        }
        // A null or empty list returns here, so no coroutine starts when nothing was returned.
        if (isEmpty) {
            return;
        }
        Intrinsics.checkNotNull(uris);
        // Launching in the lifecycle scope ties the decode to the activity, so it is cancelled if
        // the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlbumBatchDecodeTask(uris, activity, null));
    }
}
