/*
 * Coroutine body that deletes one message row through the message DAO. The message is captured at
 * construction and carried over by create, so each launched instance deletes the same entity.
 * invoke builds a fresh instance and runs invokeSuspend at once, which returns Unit without
 * suspending.
 */
package app.chat;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.MessageEntity;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.zenreria.zdzq.ui.chat.ChatActivity$onMessageAction$1$4", f = "ChatActivity.kt", l = {}, m = "invokeSuspend")
public final class MessageActionCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MessageEntity message;

    public MessageActionCoroutine(MessageEntity message, Continuation<? super MessageActionCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.message = message;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The value argument is ignored; only the continuation and the captured message carry over
        // to the new instance.
        return (Continuation<Unit>) (Continuation) new MessageActionCoroutine(this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((MessageActionCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume value is rethrown here, so the delete is skipped in that case.
        ResultKt.throwOnFailure(result);
        App.Companion.getInstance().getDatabase().messageDao().delete(this.message);
        return Unit.INSTANCE;
    }
}
