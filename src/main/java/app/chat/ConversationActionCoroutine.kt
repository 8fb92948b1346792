/*
 * Applies one action to a single conversation through the DAOs: 0 flips archived, 1 flips starred,
 * and 2 deletes the conversation's messages and then the conversation itself; any other action
 * code writes nothing.
 */
package app.chat

import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.ConversationEntity
import kotlinx.coroutines.CoroutineScope

/** 对单个会话执行归档、收藏或清空消息操作 */
class ConversationActionCoroutine(
    private val action: Int,
    private val conversation: ConversationEntity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = App.instance.database().conversationDao()
        when (action) {
            // copy writes the whole row from this snapshot, not only the toggled flag.
            0 -> dao.updateConversation(conversation.copy(archived = !conversation.archived))
            1 -> dao.updateConversation(conversation.copy(starred = !conversation.starred))
            2 -> {
                App.instance.database().messageDao().deleteByConversationId(conversation.id)
                dao.deleteConversation(conversation)
            }
        }
    }
}
