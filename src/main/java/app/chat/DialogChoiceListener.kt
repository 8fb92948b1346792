/*
 * Routes taps from several chat, settings, style and tool dialogs, using the same pattern as
 * ActionDialogClickListener. The action number chooses the branch, and owner and extra are cast to
 * whatever that branch expects. Some branches chain into further dialogs: action 3 builds a detail
 * dialog whose button passes the message on to ActionDialogClickListener action 3. Searches, group
 * creation and deletes run in the caller's lifecycleScope, while the conversation lookup in action
 * 1 is called directly inside onClick.
 */
package app.chat

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.PayloadCodec
import com.zenreria.zdzq.core.QrEngine
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.data.entity.StyleTemplateEntity
import com.zenreria.zdzq.ui.encode.QrPreviewActivity
import com.zenreria.zdzq.ui.settings.SettingsFragment
import com.zenreria.zdzq.ui.style.StyleWorkshopActivity
import com.zenreria.zdzq.ui.tools.ToolsActivity
import app.util.ToastUtil
import kotlinx.coroutines.launch

 /** 对话框选择监听器按动作分发。 */
class DialogChoiceListener(
    private val owner: Any,
    private val action: Int,
    private val extra: Any,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any action other than 0–5 falls into the final branch, which builds the password QR
        // code.
        when (action) {
            0 -> {
                val edit = owner as EditText
                val fragment = extra as ChatListFragment
                val input = edit.text.toString()
                // 未填写群名时使用默认名称
                val name = if (input.isBlank()) "本地虚拟群" else input
                fragment.lifecycleScope.launch { fragment.createGroupConversation(name) }
            }

            1 -> {
                val items = owner as List<MessageEntity>
                val fragment = extra as ChatListFragment
                val msg = items[which]
                // The conversation is looked up by the message's conversationId. A null result
                // means it no longer exists, so a notice dialog is shown instead of opening the
                // chat.
                val conv = App.instance.database().conversationDao().getConversationById(msg.conversationId)
                if (conv != null) ChatListFragment.openChat(fragment, conv)
                else AlertDialog.Builder(fragment.requireContext()).setMessage("会话已不存在").setPositiveButton("好", null).show()
            }

            2 -> {
                val edit = owner as EditText
                val fragment = extra as SettingsFragment
                val keyword = edit.text.toString().trim()
                // An empty keyword after trimming skips the note search entirely.
                if (keyword.isNotEmpty()) {
                    fragment.lifecycleScope.launch {
                        val notes = App.instance.database().noteDao().searchNotes(keyword)
                        fragment.showSearchNotes(notes)
                    }
                }
            }

            3 -> {
                val items = owner as List<MessageEntity>
                val fragment = extra as SettingsFragment
                // Here which indexes items, so the list must match the order of the labels shown
                // in the dialog.
                val message = items[which]
                AlertDialog.Builder(fragment.requireContext()).setTitle("消息详情").setMessage(
                    message.content,
                ).setPositiveButton("移出保险箱", ActionDialogClickListener(fragment, 3, message))
                    .setNegativeButton("关闭", null).show()
            }

            4 -> {
                val activity = owner as StyleWorkshopActivity
                val templates = extra as List<StyleTemplateEntity>
                activity.lifecycleScope.launch {
                    // The entity tapped in the list is deleted, and nothing is shown afterwards.
                    App.instance.database().styleTemplateDao().delete(templates[which])
                }
            }

            5 -> {
                val textA = owner as EditText
                val textB = extra as EditText
                // The comparison is exact, including case and whitespace, so "a " and "a" report a
                // difference.
                val same = textA.text.toString() == textB.text.toString()
                ToastUtil.show(if (same) "完全相同" else "存在差异")
            }

            // 生成密码二维码并打开预览
            else -> {
                val content = owner as String
                val ctx = extra as ToolsActivity
                // encodeText returns a collection of payload parts. Each part becomes a Base64
                // carrier string and then one QR page, and the pages keep the same order as the
                // parts.
                val payload = PayloadCodec.encodeText(content, null)
                val passwordPages = payload.map { QrEngine.encode(PayloadCodec.toBase64Carrier(it)) }
                // The pages go through QrPreviewActivity.sPages, not the intent; only the hint
                // travels as an extra.
                QrPreviewActivity.sPages = passwordPages
                ctx.startActivity(
                    Intent(ctx, QrPreviewActivity::class.java)
                        .putExtra("hint", "密码二维码，建议加密后再分享"),
                )
            }
        }
    }
}
