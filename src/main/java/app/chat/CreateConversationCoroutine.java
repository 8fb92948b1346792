/*
 * Coroutine body that inserts a new conversation with the given title, its fourth
 * ConversationEntity argument false, and then opens it through ChatListFragment.openChat. create
 * copies the captured title and fragment into a fresh instance for each run, and invoke chains
 * create into invokeSuspend. invokeSuspend does the insert and the navigation in one step, with no
 * suspension points.
 */
package app.chat;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.ConversationEntity;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.zenreria.zdzq.ui.chat.ChatListFragment$createChat$1$1", f = "ChatListFragment.kt", l = {}, m = "invokeSuspend")
public final class CreateConversationCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String title;
    public final ChatListFragment fragment;

    public CreateConversationCoroutine(String title, ChatListFragment fragment, Continuation<? super CreateConversationCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.title = title;
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CreateConversationCoroutine(this.title, this.fragment, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((CreateConversationCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The inserted entity carries 0 as its id, and the value returned by insertConversation
        // becomes the id of the entity that is opened.
        long id = App.Companion.getInstance().getDatabase().conversationDao().insertConversation(new ConversationEntity(0, null, this.title, false, "", false, false, "", System.currentTimeMillis()));
        // A second entity is built instead of reusing the first, so its timestamp is read again
        // and may differ slightly from the stored row's.
        ConversationEntity conversationEntity = new ConversationEntity(id, null, this.title, false, "", false, false, "", System.currentTimeMillis());
        ChatListFragment.openChat(this.fragment, conversationEntity);
        return Unit.INSTANCE;
    }
}
