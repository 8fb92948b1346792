package ui.listeners;

import androidx.activity.o_2;
import androidx.appcompat.app.AlertController;

import a7.Function2;

import b7.Intrinsics;

import com.google.gson.Gson;
import com.zenreria.zdzq.ui.tools.HistoryActivity;

import i7.CoroutineScope;

import java.io.File;
import java.util.Map;

import o6.Pair;
import o6.Unit;

import p6.i_2;

import app.coroutines.context.Continuation;

import t6.CoroutineSingletons;

import u6.DebugMetadata;
import u6.SuspendLambda;

import util.ToastUtil;

// Writes the currently shown history list as JSON into the app's external "backup" folder.
@DebugMetadata(c = "com.zenreria.zdzq.ui.tools.HistoryActivity$exportFiltered$1", f = "HistoryActivity.kt", l = {}, m = "invokeSuspend")
public final class ExportHistoryCoroutine extends SuspendLambda implements Function2 {
    public final HistoryActivity activity;

    public ExportHistoryCoroutine(HistoryActivity historyActivity, Continuation<? super ExportHistoryCoroutine> continuation) {
        super(2, continuation);
        this.activity = historyActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) new ExportHistoryCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ExportHistoryCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // There are no suspension points; the whole export runs in one step and never returns the
        // suspended marker.
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        o_2.i0(result);
        Gson gson = new Gson();
        // Tab 0 exports the encode history and any other tab exports the decode history. The
        // "type" key records which list the items came from.
        Map encodeHistory = this.activity.selectedTab == 0 ? i_2.s0(new Pair("type", "encode_history"), new Pair("items", this.activity.filterEncodeHistory())) : i_2.s0(new Pair("type", "decode_history"), new Pair("items", this.activity.filterDecodeHistory()));
        File file = new File(this.activity.getExternalFilesDir(null), "backup");
        // The result of mkdirs is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The millisecond timestamp keeps repeated exports from overwriting each other unless two
        // land in the same millisecond.
        File file2 = new File(file, "hhxs_history_" + System.currentTimeMillis() + ".json");
        String json = gson.toJson(encodeHistory);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        o_2.n0(file2, json);
        ToastUtil.show("已导出");
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(this.activity);
        AlertController.b_2 params = builder.a;
        params.d = "导出完成";
        // The dialog shows the absolute path so the user can find the file.
        params.f = file2.getAbsolutePath();
        builder.d("好", null);
        builder.e();
        return Unit.INSTANCE;
    }
}
