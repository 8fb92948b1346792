/*
 * Stores a file as a message in the conversation at index which of sessions, then points that
 * conversation's preview text and time at the new message. which must be a valid index, or the
 * lookup throws before anything is written.
 */
package app.scan

import app.util.ToastUtil
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine body for SessionSelectListener: stores the file as a received message in the
 * conversation picked at [which].
 */
class SaveEntry(
    private val sessions: List<ConversationEntity>,
    private val which: Int,
    private val localPath: String,
    private val fileName: String,
    private val zip: Boolean,
    private val origin: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val db = App.instance.database
        val conversationId = sessions[which].id
        db.messageDao().insert(
            MessageEntity(
                conversationId = conversationId,
                direction = 1,
                msgType = "file",
                content = fileName,
                thumbPath = localPath
            )
        )
        // If the conversation row is gone, the message stays inserted and only the preview update
        // is skipped. The preview keeps the first 40 characters of the file name, so a
        // 50-character name shows only its first 40.
        db.conversationDao().getConversationById(conversationId)?.let {
            db.conversationDao().updateConversation(it.copy(lastMessage = fileName.take(40), updatedAt = System.currentTimeMillis()))
        }
        ToastUtil.show("已存入会话")
    }
}
