/*
 * Coroutine body that forwards one picked image Uri to EncodeWorkbenchActivity.onImagePicked.
 * ActivityCallbacks launches it in the workbench's lifecycleScope. create copies the activity and
 * Uri into a fresh instance, and invokeSuspend makes the single call and completes without
 * suspending.
 */
package com.zenreria.zdzq.ui.encode;

import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Hands an image picked from the album to the workbench, as its own picker does. */
public final class PickImageTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final EncodeWorkbenchActivity activity;
    public final Uri uri;

    public PickImageTask(EncodeWorkbenchActivity activity, Uri uri, Continuation<? super PickImageTask> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // value is ignored; only activity and uri carry over to the new instance.
        return (Continuation<Unit>) (Continuation) new PickImageTask(this.activity, this.uri, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((PickImageTask) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is rethrown, so onImagePicked is not called.
        ResultKt.throwOnFailure(result);
        this.activity.onImagePicked(this.uri);
        return Unit.INSTANCE;
    }
}
