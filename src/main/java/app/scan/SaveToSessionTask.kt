/*
 * Lets the user choose a conversation for a scanned message. It reads the conversation list once
 * and shows it in a dialog on the UI thread. On selection it inserts the message, then updates
 * that conversation's last-message preview and timestamp. With no conversations, the dialog offers
 * a single entry that creates a new one.
 */
package app.scan

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.ui.scan.ScanActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.util.ToastUtil

internal suspend fun ScanActivity.saveToSession(
    msgType: String,
    content: String,
    encrypted: Boolean,
    thumbPath: String
) {
    val db = App.instance.database
    val sessions = db.conversationDao().observeConversations().first()
    // names and sessions share the same order, so the clicked index selects sessions directly;
    // when the list is empty, the only entry leads to the create branch.
    val names = if (sessions.isEmpty()) arrayOf("新建会话并保存") else sessions.map { it.title }.toTypedArray()

    // The dialog is posted to the main thread, whichever dispatcher calls this suspend function.
    runOnUiThread {
        AlertDialog.Builder(this@saveToSession)
            .setItems(names) { _, which ->
                lifecycleScope.launch {
                    // Without any session a new one is created to hold the message
                    val conversationId = if (sessions.isEmpty()) {
                        db.conversationDao().insertConversation(ConversationEntity(title = "扫码导入"))
                    } else sessions[which].id
                    db.messageDao().insert(
                        MessageEntity(
                            conversationId = conversationId,
                            direction = 1,
                            msgType = msgType,
                            content = content,
                            encrypted = encrypted,
                            thumbPath = thumbPath
                        )
                    )
                    // The preview keeps only the first 40 characters. If the conversation cannot
                    // be reloaded, the update is skipped but the inserted message remains.
                    db.conversationDao().getConversationById(conversationId)?.let {
                        db.conversationDao().updateConversation(it.copy(lastMessage = content.take(40), updatedAt = System.currentTimeMillis()))
                    }
                    ToastUtil.show("已存入会话")
                }
            }
            .show()
    }
}
