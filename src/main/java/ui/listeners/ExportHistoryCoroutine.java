/*
 * Coroutine body that serialises the history entries of the selected tab with Gson, writes them to
 * a new JSON file under the app's external files folder, then reports the path in a toast and a
 * dialog. The activity is captured at construction and reused by create, so each run reads that
 * activity's current tab and filters.
 */
package ui.listeners;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.zenreria.zdzq.ui.tools.HistoryActivity;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.Map;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.util.ToastUtil;

// Writes the currently shown history list as JSON into the app's external "backup" folder.
@DebugMetadata(c = "com.zenreria.zdzq.ui.tools.HistoryActivity$exportFiltered$1", f = "HistoryActivity.kt", l = {}, m = "invokeSuspend")
public final class ExportHistoryCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final HistoryActivity activity;

    public ExportHistoryCoroutine(HistoryActivity historyActivity, Continuation<? super ExportHistoryCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = historyActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ExportHistoryCoroutine(this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Builds a fresh instance through create and runs its body at once with Unit as the
        // resumed value.
        return ((ExportHistoryCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the value it was resumed with carries a failure.
        ResultKt.throwOnFailure(result);
        Gson gson = new Gson();
        // Any tab other than TAB_ENCODE exports decode history; either way the map becomes a JSON
        // object with "type" and "items" keys.
        Map history = this.activity.selectedTab == HistoryActivity.TAB_ENCODE ? MapsKt.mapOf(new Pair("type", "encode_history"), new Pair("items", this.activity.filterEncodeHistory())) : MapsKt.mapOf(new Pair("type", "decode_history"), new Pair("items", this.activity.filterDecodeHistory()));
        File dir = new File(this.activity.getExternalFilesDir(null), "backup");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each export a new file name instead of overwriting an
        // earlier one.
        File file = new File(dir, "hhxs_history_" + System.currentTimeMillis() + ".json");
        String json = gson.toJson(history);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        FilesKt.writeText(file, json, Charsets.UTF_8);
        ToastUtil.show("已导出");
        // Because it builds and shows a dialog, this body must run on the main thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("导出完成");
        builder.setMessage(file.getAbsolutePath());
        builder.setPositiveButton("好", null);
        builder.show();
        return Unit.INSTANCE;
    }
}
