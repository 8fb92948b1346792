/*
 * Deletes every message of the open conversation by its id and then shows a toast; callers must
 * run it from a coroutine, since invoke suspends.
 */
package com.zenreria.zdzq.ui.chat

import com.zenreria.zdzq.App
import app.util.ToastUtil

/** 清空本会话消息：只删消息，会话本身保留。 */
class ClearChatTask(private val activity: ChatActivity) {
    suspend operator fun invoke() {
        App.AppComponent.get().database()
            .messageDao().deleteByConversationId(activity.conversationId)
        ToastUtil.show("已清空")
    }
}
