/*
 * Exports the chat as plain text, with one "[我]" or "[对方]"-prefixed line per message. The text is
 * written to export/chat_<conversationId>.txt under the app's external files directory, copied to
 * the clipboard, and its path is shown in a dialog.
 */
package com.zenreria.zdzq.ui.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.util.ToastUtil
import java.io.File

class TextExportAction(private val activity: ChatActivity) {

    suspend fun export() {
        val msgs = activity.adapter.messages.toList()
        val text = msgs.joinToString("\n") { m -> "[${if (m.direction == 0) "我" else "对方"}] ${m.content}" }
        val fileName = "chat_${activity.conversationId}.txt"
        val dir = File(activity.getExternalFilesDir(null), "export")
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, fileName)
        // writeText replaces any earlier export for the same conversation, and an empty chat
        // produces an empty file.
        file.writeText(text)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("export", text))
        ToastUtil.show("已导出并复制")
        AlertDialog.Builder(activity).setTitle("会话文本已导出").setMessage(file.absolutePath).setPositiveButton("好", null).show()
    }
}
