/*
 * Handles three workbench buttons by index. Index 0 closes the activity and index 1 starts an
 * image pick tagged "image". Any other index saves every generated bitmap in a coroutine.
 */
package app.encode;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.util.ToastUtil;

import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity;
import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity.SaveAllBitmapsTask;

public final class WorkbenchButtonListener implements View.OnClickListener {
    public final int index;

    public final EncodeWorkbenchActivity activity;

    public WorkbenchButtonListener(final EncodeWorkbenchActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                this.activity.pickTarget = "image";
                this.activity.pickImageLauncher.launch("image/*");
                break;
            default:
                // There is nothing to save before generation, so only a toast is shown.
                if (this.activity.bitmaps.isEmpty()) {
                    ToastUtil.show("\u8bf7\u5148\u751f\u6210");
                } else {
                    // Launched in the activity's lifecycle scope, so the save task is cancelled if
                    // the activity is destroyed. DEFAULT start schedules it right away without
                    // blocking the click.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveAllBitmapsTask(this.activity));
                }
                break;
        }
    }
}
