/*
 * Runs as a coroutine body launched from ActivityCallbacks when a chat scan returns: it inserts
 * one message and then refreshes the conversation's preview text and timestamp. create and invoke
 * copy the four captured values into a fresh instance that does the work in invokeSuspend, which
 * has no suspension points and completes in one call.
 */
package com.zenreria.zdzq.ui.chat;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.ConversationEntity;
import com.zenreria.zdzq.data.entity.MessageEntity;

import app.util.ToastUtil;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stores a scanned result as a peer message (direction 1) of the chat and puts its first 40
 * characters into the conversation's last message.
 */
public final class SaveScannedMessage extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ChatActivity activity;
    public final String type;
    public final String content;
    public final boolean encrypted;

    public SaveScannedMessage(ChatActivity chatActivity, String type, String content, boolean encrypted, Continuation<? super SaveScannedMessage> continuation) {
        super(2, (Continuation) continuation);
        this.activity = chatActivity;
        this.type = type;
        this.content = content;
        this.encrypted = encrypted;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The value argument is ignored; the fresh copy carries the same chat, type, content and
        // flag.
        return (Continuation<Unit>) (Continuation) new SaveScannedMessage(this.activity, this.type, this.content, this.encrypted, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SaveScannedMessage) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failure, before anything is written.
        ResultKt.throwOnFailure(result);
        long conversationId = this.activity.getConversationId();
        // The insert comes first, so a missing conversation row still leaves the message stored.
        App.AppComponent.get().database().messageDao().insert(new MessageEntity(0, conversationId, 1, this.type, this.content,
                "", this.encrypted, "", false, "", "", false, System.currentTimeMillis()));
        ConversationEntity convo = App.AppComponent.get().database().conversationDao().getConversationById(conversationId);
        if (convo != null) {
            // Trims by UTF-16 units: 55 characters keep the first 40, and 40 or fewer are kept
            // whole.
            String last = this.content.length() > 40 ? this.content.substring(0, 40) : this.content;
            // Every other field is copied from the stored row; only lastMessage and updatedAt
            // change.
            App.AppComponent.get().database().conversationDao().updateConversation(new ConversationEntity(convo.getId(), convo.getContactId(),
                    convo.getTitle(), convo.isGroup(), convo.getMemberIds(), convo.getStarred(), convo.getArchived(), last, System.currentTimeMillis()));
        }
        // Shown even when no conversation row was found.
        ToastUtil.show("已导入为对方消息");
        return Unit.INSTANCE;
    }
}
