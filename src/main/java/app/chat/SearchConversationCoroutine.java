package app.chat;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.ConversationEntity;
import com.zenreria.zdzq.data.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

import app.coroutines.context.Continuation;
import collections.Iterables;
import collections.Lists;
import coroutines.CoroutineScope;
import functions.Function2;
import lang.Unit;
import suspending.DebugMetadata;
import suspending.SuspendLambda;
import text.StringSlices;
import text.Strings;

@DebugMetadata(c = "com.zenreria.zdzq.ui.chat.ChatListFragment$search$1$1", f = "ChatListFragment.kt", l = {}, m = "invokeSuspend")
public final class SearchConversationCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String $q;
    public final ChatListFragment this$0;

    public SearchConversationCoroutine(String str, ChatListFragment chatListFragment, Continuation<? super SearchConversationCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$q = str;
        this.this$0 = chatListFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SearchConversationCoroutine(this.$q, this.this$0, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SearchConversationCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        androidx.activity.o_2.i0(result);
        // Only the first 30 matches are listed, whatever the search returns.
        List<MessageEntity> messages = Lists.take(App.Companion.getInstance().getDatabase().messageDao().search(this.$q), 30);
        // With no match an information dialog is shown instead of an empty list.
        if (messages.isEmpty()) {
            AlertDialog.Builder emptyBuilder = new AlertDialog.Builder(this.this$0.requireContext());
            AlertController.AlertParams params = emptyBuilder.a;
            params.d = "结果";
            params.f = "未找到相关消息";
            emptyBuilder.d("好", null);
            emptyBuilder.e();
        } else {
            ArrayList arrayList = new ArrayList(Iterables.collectionSizeOrDefault(messages));
            for (MessageEntity messageEntity : messages) {
                // One lookup per message, so at most 30 findById calls.
                ConversationEntity conversation = App.Companion.getInstance().getDatabase().conversationDao().findById(messageEntity.getConversationId());
                // Fall back to the conversation id when the title is missing or blank
                String title = conversation != null ? conversation.getTitle() : null;
                if (title == null || Strings.isBlank(title)) {
                    title = "\u4f1a\u8bdd#" + messageEntity.getConversationId();
                }
                // Each row is the title, a newline, then at most 60 characters of content.
                arrayList.add(title + "\n" + StringSlices.take(60, messageEntity.getContent()));
            }
            String[] items = (String[]) arrayList.toArray(new String[0]);
            AlertDialog.Builder listBuilder = new AlertDialog.Builder(this.this$0.requireContext());
            listBuilder.a.d = "结果（点开会话）";
            // items were built in the same order as messages, and that same list goes to the
            // listener.
            listBuilder.setItems((CharSequence[]) items, new DialogChoiceListener(messages, 1, this.this$0));
            listBuilder.c("关闭", null);
            listBuilder.e();
        }
        return Unit.INSTANCE;
    }
}
