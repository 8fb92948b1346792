/*
 * Handles clicks from dialogs on several screens through one DialogInterface.OnClickListener. The
 * integer kind, fixed at construction, picks the branch, and that branch casts target and payload
 * to the types it expects. Inside a branch, the tapped index which picks the action, either by
 * position or by looking up a label in a list of menu items. Actions copy to the clipboard, start
 * activities with extras, write preferences, open follow-up dialogs with their own listeners, or
 * launch database work in the target's lifecycleScope. If kind does not match the runtime types of
 * target and payload, the first cast throws a ClassCastException.
 */
package app.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.PayloadCodec
import com.zenreria.zdzq.core.QrEngine
import com.zenreria.zdzq.data.entity.ContactEntity
import com.zenreria.zdzq.data.entity.EncodeHistoryEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.data.entity.NoteEntity
import com.zenreria.zdzq.ui.chat.ChatActivity
import com.zenreria.zdzq.ui.chat.ClearChatTask
import com.zenreria.zdzq.ui.chat.LongImageExportAction
import com.zenreria.zdzq.ui.chat.TextExportAction
import com.zenreria.zdzq.ui.contact.ContactEditActivity
import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity
import com.zenreria.zdzq.ui.encode.QrPreviewActivity
import com.zenreria.zdzq.ui.note.NoteEditActivity
import com.zenreria.zdzq.ui.settings.SettingsFragment
import com.zenreria.zdzq.ui.tools.HistoryActivity
import com.zenreria.zdzq.ui.tools.ToolsActivity
import app.backup.QrStyleLoader
import app.contact.ui.ContactFragment
import app.contact.ui.ContactFragment.DeleteContact
import app.contact.ui.ContactFragment.OpenChat
import app.contact.ui.ContactFragment.ToggleArchive
import app.util.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * All three fields are read only in onClick, and kind decides how target and payload are cast, so
 * a caller must pass the pair each branch expects.
 */
class ActionListener(
    private val target: Any,
    private val kind: Int,
    private val payload: Any,
) : DialogInterface.OnClickListener {
    /**
     * which is the position of the tapped item; branches that index a list use it unchecked, so a
     * position outside that list throws.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // Kind 0 is the per-message menu in a chat, with positions 0 to 5; any other position
            // does nothing.
            0 -> {
                val activity = target as ChatActivity
                val message = payload as MessageEntity
                when (which) {
                    0 -> {
                        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // The clip holds message.content under the label "hhxs".
                        clipboard.setPrimaryClip(ClipData.newPlainText("hhxs", message.content))
                        ToastUtil.show("已复制")
                    }
                    1 -> activity.lifecycleScope.launch {
                        // Each frame from PayloadCodec.encodeText becomes one image, so three
                        // frames give three preview pages; loadStyle is called inside the map
                        // lambda, so the style is loaded once per frame.
                        val frames = PayloadCodec.encodeText(message.content)
                        val images = frames.map {
                            QrEngine.encode(PayloadCodec.toBase64Carrier(it), QrStyleLoader.loadStyle(activity, null))
                        }
                        // The pages reach QrPreviewActivity through its static sPages field, which
                        // is set before startActivity so the field is filled when the activity
                        // starts.
                        QrPreviewActivity.sPages = images
                        activity.startActivity(Intent(activity, QrPreviewActivity::class.java))
                    }
                    2 -> activity.lifecycleScope.launch {
                        // The flag is toggled on a copy of the dialog's message, so message itself
                        // keeps its old value.
                        App.get().database().messageDao().update(message.copy(important = !message.important))
                    }
                    3 -> {
                        val input = EditText(activity).apply {
                            setText(message.annotation)
                            setHint("批注")
                        }
                        // The positive button passes the message and the input field to
                        // ChatDialogClickListener with kind 0, and that listener reads the field
                        // when tapped.
                        AlertDialog.Builder(activity)
                            .setTitle("消息批注")
                            .setView(input)
                            .setPositiveButton("保存", ChatDialogClickListener(activity, message, input, 0))
                            .setNegativeButton("取消", null)
                            .show()
                    }
                    4 -> {
                        val prefs = activity.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE)
                        val salt = prefs.getString("vault_salt", null)
                        val hash = prefs.getString("vault_hash", null)
                        // Both vault_salt and vault_hash must be stored; if either is missing, a
                        // toast is shown instead of the password dialog.
                        if (salt == null || hash == null) {
                            ToastUtil.show("请先在「我的 → 私密保险箱」设置密码")
                        } else {
                            val edit = EditText(activity).apply {
                                hint = "输入保险箱密码确认"
                                // The password variation masks the typed characters.
                                inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                                setPadding(40, 30, 40, 30)
                            }
                            AlertDialog.Builder(activity)
                                .setTitle("移入保险箱")
                                .setView(edit)
                                .setPositiveButton("确认", PasswordVerifyListener(edit, salt, hash, activity, message))
                                .setNegativeButton("取消", null)
                                .show()
                        }
                    }
                    5 -> activity.lifecycleScope.launch {
                        // 删除 removes the message row from the database.
                        App.get().database().messageDao().delete(message)
                    }
                }
            }

            // Kind 1 is the chat overflow menu, which the secondary constructor builds; it matches
            // on label text rather than position, so the case strings must equal the menu labels
            // exactly, and an unmatched label does nothing.
            1 -> {
                val activity = target as ChatActivity
                val items = payload as List<String>
                when (items[which]) {
                    "导出文本" -> activity.lifecycleScope.launch { TextExportAction(activity).export() }
                    "导出长截图到相册" -> activity.lifecycleScope.launch { LongImageExportAction(activity).export() }
                    "管理群成员" -> activity.lifecycleScope.launch {
                        // If no conversation has this id, the launch ends without any message.
                        val conv = App.get().database().conversationDao().getConversationById(activity.conversationId)
                            ?: return@launch
                        // first() takes one snapshot of the contact flow instead of collecting
                        // updates.
                        val contacts = App.get().database().contactDao().observeAllContacts().first()
                        if (contacts.isEmpty()) {
                            ToastUtil.show("请先在好友页创建虚拟好友")
                            return@launch
                        }
                        // memberIds is a comma-separated id string; blank and non-numeric parts
                        // are dropped, so "3,,7,x" gives the set {3, 7}.
                        val current = conv.memberIds.split(',').filter { it.isNotBlank() }
                            .mapNotNull { it.toLongOrNull() }.toSet()
                        // The checkboxes start from the current membership, and the multi-choice
                        // callback changes this array in place, so Save reads the final choices.
                        val selected = BooleanArray(contacts.size) { current.contains(contacts[it].id) }
                        AlertDialog.Builder(activity)
                            .setTitle("选择群成员（本地虚拟）")
                            .setMultiChoiceItems(contacts.map { it.nickname }.toTypedArray(), selected) { _, i, checked -> selected[i] = checked }
                            .setPositiveButton("保存") { _, _ ->
                                val ids = contacts.indices.filter { selected[it] }.map { contacts[it].id }
                                // The chosen ids follow the order of the contact list, not the
                                // order in which they were ticked.
                                activity.lifecycleScope.launch { SaveGroupMembersTask(ids, conv, contacts, activity)() }
                            }
                            .setNegativeButton("取消", null)
                            .show()
                    }
                    "清空本会话消息" -> activity.lifecycleScope.launch { ClearChatTask(activity)() }
                }
            }

            // Kind 2 ignores which; a title that is empty or only whitespace becomes "未命名会话".
            2 -> {
                val input = target as EditText
                val fragment = payload as ChatListFragment
                val title = input.text.toString().ifBlank { "未命名会话" }
                // CreateConversationCoroutine is cast to the suspend lambda type so that it can
                // serve directly as the launch block.
                fragment.lifecycleScope.launch(block = CreateConversationCoroutine(title, fragment, null) as suspend CoroutineScope.() -> Unit)
            }

            // Kind 3 is the contact menu, with positions 0 to 4.
            3 -> {
                val fragment = target as ContactFragment
                val contact = payload as ContactEntity
                when (which) {
                    // The contact id is passed to the edit screen under the extra "id".
                    0 -> fragment.startActivity(
                        Intent(fragment.requireContext(), ContactEditActivity::class.java).putExtra("id", contact.id)
                    )
                    1 -> fragment.lifecycleScope.launch { OpenChat(contact, fragment)() }
                    2 -> fragment.lifecycleScope.launch { ToggleArchive(contact)() }
                    3 -> {
                        val input = EditText(fragment.requireContext()).apply {
                            setText(contact.groupName)
                            setPadding(40, 30, 40, 30)
                        }
                        // The group field starts with contact.groupName and is saved through
                        // ChatDialogClickListener with kind 1.
                        AlertDialog.Builder(fragment.requireContext())
                            .setTitle("分组")
                            .setView(input)
                            .setPositiveButton("保存", ChatDialogClickListener(fragment, contact, input, 1))
                            .setNegativeButton("取消", null)
                            .show()
                    }
                    4 -> fragment.lifecycleScope.launch { DeleteContact(contact)() }
                }
            }

            // Kind 4 joins the group names with U+0001 and stores them under group_order, so an
            // empty list stores an empty string.
            4 -> {
                val fragment = target as ContactFragment
                val groups = payload as List<String>
                fragment.requireContext().getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString("group_order", groups.joinToString("\u0001"))
                    .apply()
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // observe() already sees the new order.
                fragment.observe()
                ToastUtil.show("分组顺序已保存")
            }

            // Kind 5 uses which as an index into the note list and opens the editor with that
            // note's id.
            5 -> {
                val fragment = target as SettingsFragment
                val list = payload as List<NoteEntity>
                fragment.startActivity(Intent(fragment.requireContext(), NoteEditActivity::class.java).putExtra("id", list[which].id))
            }

            // Kind 6 reopens a history entry in the workbench; mode is "encrypt" when
            // entry.encrypted is true, otherwise "text", and the stored content fills the prefill
            // extra.
            6 -> {
                val activity = target as HistoryActivity
                val entry = payload as EncodeHistoryEntity
                activity.startActivity(
                    Intent(activity, EncodeWorkbenchActivity::class.java)
                        .putExtra("mode", if (entry.encrypted) "encrypt" else "text")
                        .putExtra("prefill", entry.content)
                )
            }

            else -> {
                // Every other kind value, including negative ones, treats target as a
                // ToolsActivity and payload as a String.
                val activity = target as ToolsActivity
                val password = payload as String
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The password is copied under the clip label "pwd".
                clipboard.setPrimaryClip(ClipData.newPlainText("pwd", password))
                ToastUtil.show("已复制")
            }
        }
    }

    /**
     * This constructor fixes kind at 1 and uses the menu items as the payload, which fits the
     * label lookup in that branch.
     */
    constructor(menuItems: List<String>, activity: ChatActivity) : this(
        activity,
        1,
        menuItems,
    )
}
