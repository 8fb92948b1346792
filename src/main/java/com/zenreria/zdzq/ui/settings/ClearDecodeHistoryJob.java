/*
 * Coroutine body started by ClearDecodeHistoryLauncher that empties the decode history through its
 * DAO and shows a toast. It captures no state, so create and invoke simply build new instances;
 * invoke calls invokeSuspend directly without going through create.
 */
package com.zenreria.zdzq.ui.settings;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import com.zenreria.zdzq.App;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.util.ToastUtil;

/**
 * 后台任务：清空一张数据表并提示。
 */
@DebugMetadata(c = "com.zenreria.zdzq.ui.settings.SettingsActivity$onCreate$9$1$1", f = "SettingsActivity.kt", l = {}, m = "invokeSuspend")
public final class ClearDecodeHistoryJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    // Arity 2 matches Function2: the receiver scope plus the continuation.
    public ClearDecodeHistoryJob(Continuation<? super ClearDecodeHistoryJob> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ClearDecodeHistoryJob((Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The scope argument is unused.
        return new ClearDecodeHistoryJob((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    // Clears only the decodeHistoryDao table and reseeds nothing. There are no suspension points, so the
    // work ends in one call.
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        // No dispatcher is switched, so clear runs on the thread of the coroutine that calls it.
        App.AppComponent.getInstance().getDatabase().decodeHistoryDao().clear();

        // 提示
        ToastUtil.show("已清空");
        return Unit.INSTANCE;
    }
}
