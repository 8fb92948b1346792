/*
 * Coroutine body that removes one encode-history row and confirms with a toast. create and invoke
 * copy the captured entity into a fresh instance, and invokeSuspend deletes and shows the toast in
 * one call with no suspension points.
 */
package com.zenreria.zdzq.ui.tools;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;

import app.util.ToastUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Long-press on an encode-history row: deletes that row. The list refreshes from the DAO flow.
 */
public final class DeleteEncodeHistoryTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The row to delete, as captured; the DAO receives this same object.
     */
    public final EncodeHistoryEntity entity;

    public DeleteEncodeHistoryTask(EncodeHistoryEntity entity, Continuation<? super DeleteEncodeHistoryTask> continuation) {
        super(2, (Continuation) continuation);
        this.entity = entity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteEncodeHistoryTask(this.entity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((DeleteEncodeHistoryTask) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure result before the database is touched.
        ResultKt.throwOnFailure(result);
        // If the delete throws, the toast is not shown.
        App.instance().database().encodeHistoryDao().deleteHistory(this.entity);
        ToastUtil.show("已删除");
        return Unit.INSTANCE;
    }
}
