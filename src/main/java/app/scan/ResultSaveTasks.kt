/*
 * Two suspend actions that store a scan result. saveNote prefers the decoded note's fields over
 * the passed title and content, saves any embedded image as a thumbnail, inserts the note and
 * opens it in the editor. saveContact inserts the card as a contact, with an avatar thumbnail when
 * one decodes.
 */
package app.scan

import android.content.Intent
import app.backup.ImageFiles
import app.util.ToastUtil
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.ContactCard
import com.zenreria.zdzq.core.DecodeResult
import com.zenreria.zdzq.data.entity.ContactEntity
import com.zenreria.zdzq.data.entity.NoteEntity
import com.zenreria.zdzq.ui.note.NoteEditActivity
import com.zenreria.zdzq.ui.scan.ScanActivity

/**
 * Result actions of ResultActionListener: the decoded note (or plain content) becomes a local note
 * and opens in the editor; a contact card becomes a contact.
 */
internal suspend fun saveNote(result: DecodeResult.HhxsSuccess?, title: String, content: String, type: String, activity: ScanActivity) {
    // The path stays empty when there is no image, the text is blank, or decoding or saving fails.
    // Every exception is swallowed, so the note is still inserted.
    var imagePath = ""
    result?.note?.imageBase64?.let { b64 ->
        if (b64.isNotBlank()) {
            try {
                val bytes = android.util.Base64.decode(b64, android.util.Base64.DEFAULT)
                val bmp = ImageFiles.decodeBitmap(bytes)
                if (bmp != null) imagePath = ImageFiles.saveThumbnail(activity, bmp)
            } catch (_: Exception) {}
        }
    }
    val id = App.instance.database.noteDao().insert(
        NoteEntity(
            title = (result?.note?.title ?: title).take(30),
            content = result?.note?.content ?: content,
            tags = result?.note?.tags ?: "",
            imagePath = imagePath
        )
    )
    // type only picks the toast text: "note" gives the import message, and anything else gives the
    // saved message.
    ToastUtil.show(if (type == "note") "已导入笔记库" else "已保存笔记")
    activity.startActivity(Intent(activity, NoteEditActivity::class.java).putExtra("id", id))
}

internal suspend fun saveContact(card: ContactCard, activity: ScanActivity) {
    // As with notes, a failed avatar decode or save gives an empty path instead of stopping the
    // insert.
    val avatarPath = if (card.avatarBase64.isNotBlank()) {
        try {
            val bytes = android.util.Base64.decode(card.avatarBase64, android.util.Base64.DEFAULT)
            val bmp = ImageFiles.decodeBitmap(bytes)
            if (bmp != null) ImageFiles.saveThumbnail(activity, bmp) else ""
        } catch (_: Exception) { "" }
    } else ""
    App.instance.database.contactDao().insertContact(
        ContactEntity(
            nickname = card.nickname.ifBlank { card.name },
            remark = card.remark,
            avatarPath = avatarPath,
            phone = card.phone,
            email = card.email,
            source = "scan"
        )
    )
    ToastUtil.show("已保存到好友库")
}
