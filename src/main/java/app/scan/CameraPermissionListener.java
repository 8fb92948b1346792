package app.scan;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.scanner.app.main.R;
import com.zenreria.zdzq.ui.scan.ScanActivity;

import app.concurrent.ObservableFuture;
import app.content.ContextSupport;
import app.coroutines.Builders;
import app.permission.PermissionCallback;
import app.runtime.Intrinsics;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles both the camera permission result and the album picker result for one ScanActivity.
 */
public final class CameraPermissionListener implements ActivityResultCallback, PermissionCallback {
    public final ScanActivity activity;

    @Override // app.permission.PermissionCallback
    public final void onResult(ArrayList arrayList, boolean granted) {
        int zero = ScanActivity.ZERO;
        ScanActivity activity = this.activity;
        Intrinsics.checkParameter(activity, "this$0");
        if (!granted) {
            ToastUtil.show("需要相机权限用于扫码");
            activity.finish();
            return;
        }
        PreviewView previewView = (PreviewView) activity.findViewById(R.id.previewView);
        ObservableFuture<ProcessCameraProvider> instance = ProcessCameraProvider.getInstance(activity);
        Intrinsics.checkExpression(instance, "getInstance(...)");
        // Camera setup waits for the provider future and runs on the main executor, where views
        // are touched.
        instance.addListener(new androidx.camera.core.processing.d_2(instance, activity, previewView, 1), ContextSupport.getMainExecutor(activity));
    }

    public CameraPermissionListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        List list = (List) obj;
        int zero = ScanActivity.ZERO;
        ScanActivity activity = this.activity;
        Intrinsics.checkParameter(activity, "this$0");
        boolean isEmpty = true;
        if (list != null && !list.isEmpty()) {
            isEmpty = false;
        }
        if (isEmpty) {
            return;
        }
        Intrinsics.checkNotNull(list);
        Builders.launch(Builders.scopeOf(activity), null, 0, new AlbumBatchDecodeTask(list, activity, null), 3);
    }
}
