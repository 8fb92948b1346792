package app.chat;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.ConversationEntity;

import app.coroutines.context.Continuation;
import coroutines.CoroutineScope;
import functions.Function2;
import lang.Unit;
import suspending.DebugMetadata;
import suspending.SuspendLambda;

@DebugMetadata(c = "com.zenreria.zdzq.ui.chat.ChatListFragment$createChat$2$1", f = "ChatListFragment.kt", l = {}, m = "invokeSuspend")
public final class CreateMarkedConversationCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String $peer;
    public final ChatListFragment this$0;

    public CreateMarkedConversationCoroutine(String str, ChatListFragment chatListFragment, Continuation<? super CreateMarkedConversationCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$peer = str;
        this.this$0 = chatListFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CreateMarkedConversationCoroutine(this.$peer, this.this$0, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((CreateMarkedConversationCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        androidx.activity.o_2.i0(result);
        // The row is inserted with id 0, and the returned row id is reused for the entity that is
        // opened.
        long id = App.Companion.getInstance().getDatabase().conversationDao().insert(new ConversationEntity(0, null, this.$peer, true, null, false, false, null, 0, 499, null));
        ConversationEntity conversationEntity = new ConversationEntity(id, null, this.$peer, true, null, false, false, null, 0, 498, null);
        // The chat opens only after the insert has returned.
        ChatListFragment.openChat(this.this$0, conversationEntity);
        return Unit.INSTANCE;
    }
}
