/*
 * A coroutine body that wipes the app database, puts the style templates back and shows a toast.
 * create and invoke each build a fresh instance, so every launch runs invokeSuspend on its own
 * object.
 */
package com.zenreria.zdzq.ui.settings;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.db.AppDatabase;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.util.ToastUtil;

/**
 * 后台任务：清空数据库全部数据并提示。
 */
@DebugMetadata(c = "com.zenreria.zdzq.ui.settings.SettingsActivity$onCreate$10$1$1", f = "SettingsActivity.kt", l = {}, m = "invokeSuspend")
public final class ClearAllDataJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public ClearAllDataJob(Continuation<? super ClearAllDataJob> continuation) {
        // Arity 2 matches the (scope, continuation) shape of Function2.
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ClearAllDataJob((Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return new ClearAllDataJob((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed incoming result is rethrown here, before any data is touched.
        ResultKt.throwOnFailure(result);

        final AppDatabase db = App.AppComponent.getInstance().getDatabase();

        // 清空全部表
        db.clearAllTables();

        // This runs after the wipe so the reseeded style templates survive it. Swapping the two
        // calls would clear what was just seeded.
        db.seedStyleTemplates();

        // 提示
        ToastUtil.show("已清空全部数据");
        return Unit.INSTANCE;
    }
}
