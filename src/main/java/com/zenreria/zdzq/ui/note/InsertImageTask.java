/*
 * Coroutine body that forwards one picked image Uri to NoteEditActivity.insertImage.
 * ActivityCallbacks launches it in the note screen's lifecycleScope. create copies the activity
 * and Uri into a fresh instance, and invokeSuspend makes the single call and completes without
 * suspending.
 */
package com.zenreria.zdzq.ui.note;

import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Inserts the picked image into the note, as NoteEditActivity.insertImage does. */
public final class InsertImageTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final NoteEditActivity activity;
    public final Uri uri;

    public InsertImageTask(NoteEditActivity noteEditActivity, Uri uri, Continuation<? super InsertImageTask> continuation) {
        super(2, (Continuation) continuation);
        this.activity = noteEditActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // value is ignored; only activity and uri carry over to the new instance.
        return (Continuation<Unit>) (Continuation) new InsertImageTask(this.activity, this.uri, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((InsertImageTask) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is rethrown, so insertImage is not called.
        ResultKt.throwOnFailure(result);
        this.activity.insertImage(this.uri);
        return Unit.INSTANCE;
    }
}
