/*
 * Runs a message search and shows the outcome in a dialog on the chat list fragment. invokeSuspend
 * queries the message DAO and keeps at most 30 hits. With no hits it shows a one-button notice;
 * otherwise it builds one text row per hit and lists the rows with a DialogChoiceListener that
 * receives the same message list. create and invoke copy the captured query and fragment into a
 * new instance and run it.
 */
package app.chat;

import androidx.appcompat.app.AlertDialog;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.ConversationEntity;
import com.zenreria.zdzq.data.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.StringsKt;

@DebugMetadata(c = "com.zenreria.zdzq.ui.chat.ChatListFragment$search$1$1", f = "ChatListFragment.kt", l = {}, m = "invokeSuspend")
public final class SearchConversationCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String query;
    public final ChatListFragment fragment;

    public SearchConversationCoroutine(String query, ChatListFragment fragment, Continuation<? super SearchConversationCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.query = query;
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SearchConversationCoroutine(this.query, this.fragment, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SearchConversationCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // take caps the list at 30, so a search matching 100 messages shows only the first 30 in
        // the order the DAO returns them.
        List<MessageEntity> messages = CollectionsKt.take(App.Companion.getInstance().getDatabase().messageDao().searchMessages(this.query), 30);
        if (messages.isEmpty()) {
            AlertDialog.Builder emptyBuilder = new AlertDialog.Builder(this.fragment.requireContext());
            emptyBuilder.setTitle("结果");
            emptyBuilder.setMessage("未找到相关消息");
            emptyBuilder.setPositiveButton("好", null);
            emptyBuilder.show();
        } else {
            // The size argument is only a capacity hint: the list's size for a collection, else
            // 10.
            ArrayList rows = new ArrayList(CollectionsKt.collectionSizeOrDefault(messages, 10));
            for (MessageEntity messageEntity : messages) {
                // Each hit costs one conversation lookup, so 30 hits mean up to 30 extra queries;
                // a null result is covered by the fallback below.
                ConversationEntity conversation = App.Companion.getInstance().getDatabase().conversationDao().getConversationById(messageEntity.getConversationId());
                // Fall back to the conversation id when the title is missing or blank
                String title = conversation != null ? conversation.getTitle() : null;
                if (title == null || StringsKt.isBlank(title)) {
                    title = "\u4f1a\u8bdd#" + messageEntity.getConversationId();
                }
                // Each row is the title, a newline, then the first 60 characters of the message;
                // shorter content is kept whole.
                rows.add(title + "\n" + StringsKt.take(messageEntity.getContent(), 60));
            }
            String[] items = (String[]) rows.toArray(new String[0]);
            AlertDialog.Builder listBuilder = new AlertDialog.Builder(this.fragment.requireContext());
            listBuilder.setTitle("结果（点开会话）");
            // Rows were built from messages in order, so dialog position i corresponds to
            // messages.get(i) in the list handed to the listener with kind 1.
            listBuilder.setItems((CharSequence[]) items, new DialogChoiceListener(messages, 1, this.fragment));
            listBuilder.setNegativeButton("关闭", null);
            listBuilder.show();
        }
        return Unit.INSTANCE;
    }
}
