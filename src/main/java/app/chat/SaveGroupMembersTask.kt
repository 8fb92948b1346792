/*
 * Saves a member choice onto one conversation and shows it on the chat screen. The conversation
 * row is rewritten as a group with the ids as a comma list, the title bar gets the member count,
 * and a toast names the chosen contacts. Views are set directly, so invoke must run on the main
 * thread.
 */
package app.chat

import android.widget.TextView
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.ContactEntity
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.ui.chat.ChatActivity
import app.util.ToastUtil
import kotlinx.coroutines.CoroutineScope

/**
 * Applies the member picker result. The conversation is marked as a group and its chosen ids are
 * joined with commas, e.g. [3, 7] gives "3,7".
 */
class SaveGroupMembersTask(
    private val ids: List<Long>,
    private val conv: ConversationEntity,
    private val contacts: List<ContactEntity>,
    private val activity: ChatActivity,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the task run where a suspend block on a CoroutineScope is expected. The scope is not
     * needed, and the call goes straight to invoke().
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val repo = App.get().database().conversationDao()
        val updated = conv.copy(isGroup = true, memberIds = ids.joinToString(","))
        repo.updateConversation(updated)
        // A contact is named once however often its id repeats, while the title counts ids.size,
        // so [3, 3] shows 2 members with one name. names is also blank when no contact matches any
        // id.
        val names = contacts.filter { ids.contains(it.id) }.joinToString("、") { it.nickname }
        // The count comes from ids, so an empty selection shows "(0人)".
        activity.findViewById<TextView>(R.id.tvChatTitle).text = "${conv.title}（${ids.size}人）"
        ToastUtil.show(if (names.isBlank()) "已清空成员" else "成员：$names")
    }
}
