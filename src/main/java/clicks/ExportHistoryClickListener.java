/*
 * Starts ExportHistoryCoroutine for the history screen in that activity's lifecycle scope, so an
 * export still running is cancelled when the activity is destroyed. Each click launches a new
 * coroutine, so two quick taps start two exports.
 */
package clicks;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.zenreria.zdzq.ui.tools.HistoryActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import ui.listeners.ExportHistoryCoroutine;

/**
 * Kind 10 (the history screen's 导出 button): exports the list shown, as JSON, in the activity's scope.
 */
public final class ExportHistoryClickListener implements View.OnClickListener {
    public final int index;
    public final HistoryActivity activity;

    public ExportHistoryClickListener(int index, HistoryActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new ExportHistoryCoroutine(this.activity, null));
    }
}
