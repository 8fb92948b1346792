/*
 * Lets the user pick conversations in a multi-choice dialog and hands the picks to a batch action.
 * invoke loads archived or visible conversations, stops with a toast when the list is empty, and
 * otherwise shows the dialog. checked is shared by the toggle listener and the positive button's
 * listener, so the latter sees the final selection. BatchActionCoroutine then deletes, archives or
 * unarchives each conversation it is given.
 */
package app.chat

import androidx.appcompat.app.AlertDialog
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.ConversationEntity
import app.util.ToastUtil
import kotlinx.coroutines.CoroutineScope

/** 弹出会话多选对话框 */
class MultiSelectCoroutine(
    private val unarchiveAll: Boolean,
    private val fragment: ChatListFragment,
    private val deleteAll: Boolean,
    private val archiveAll: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With unarchiveAll the list comes from getArchivedConversations, otherwise from
        // getVisibleConversations.
        val list = if (unarchiveAll) App.instance.database().conversationDao().getArchivedConversations()
        else App.instance.database().conversationDao().getVisibleConversations()
        if (list.isEmpty()) {
            ToastUtil.show("暂无可操作会话")
            return
        }
        // One flag per row: index i matches list[i] because the titles are mapped from the same
        // list in order, and every flag starts unchecked.
        val checked = BooleanArray(list.size)
        val builder = AlertDialog.Builder(fragment.requireContext())
        builder.setTitle("选择会话")
        builder.setMultiChoiceItems(
            list.map { it.title }.toTypedArray(),
            checked,
            CheckedItemToggleListener(checked, 0)
        )
        builder.setPositiveButton(
            "执行",
            SelectedConversationsListener(list, fragment, checked, deleteAll, archiveAll, unarchiveAll)
        )
        builder.setNegativeButton("取消", null)
        // show() returns at once; nothing is written until the positive button is pressed.
        builder.show()
    }

    /** 对选中的会话执行批量操作 */
    class BatchActionCoroutine(
        private val list: List<ConversationEntity>,
        private val deleteAll: Boolean,
        private val archiveAll: Boolean,
        private val unarchiveAll: Boolean,
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * The flags are checked in order. deleteAll takes precedence over archiveAll, which
         * takes precedence over unarchiveAll. If none is set, nothing is written.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            val dao = App.instance.database().conversationDao()
            list.forEach { conv ->
                when {
                    deleteAll -> {
                        // Messages are deleted first, then the conversation row, the same order as
                        // action 2 in ConversationActionCoroutine.
                        App.instance.database().messageDao().deleteByConversationId(conv.id)
                        dao.deleteConversation(conv)
                    }

                    archiveAll -> dao.updateConversation(conv.copy(archived = true))
                    unarchiveAll -> dao.updateConversation(conv.copy(archived = false))
                }
            }
            // The count is the size of the given list, whichever branch ran.
            ToastUtil.show("已处理 ${list.size} 个会话")
        }
    }
}
