/*
 * Decodes a batch of picked album images for the scan screen one at a time and tracks success and
 * failure counts. It shows progress in the hint TextView and writes each accepted result to decode
 * history. When the auto-save preference is on, it can also add the result to a conversation.
 * AlbumBatchDecodeTask is a suspend lambda that only forwards its URI list to runAlbumBatchDecode
 * on its activity. After the loop it vibrates, shows the totals and clears the activity's busy
 * flag as its last step.
 */
package app.scan

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.TextView
import com.zenreria.zdzq.App
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.zenreria.zdzq.core.DecodeEngine
import com.zenreria.zdzq.core.DecodeResult
import com.zenreria.zdzq.core.MessagePayloadType
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.data.entity.DecodeHistoryEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.ui.scan.ScanActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import app.util.ToastUtil

/**
 * Each image ends in one of two tallies: unreadable images, errors, rejected public codes and
 * password-protected items count as failures, while accepted public codes, fragments and full
 * decodes count as successes. For example, five images with one unreadable and one needing a
 * password give 3 successes and 2 failures.
 */
private suspend fun ScanActivity.runAlbumBatchDecode(albumUris: List<Uri>) {
    val db = App.instance.database
    var okCount = 0
    var failCount = 0
    var idx = 0
    for (uri in albumUris) {
        // idx is incremented before it is displayed, so the first of three images shows as 1/3.
        idx++
        findViewById<TextView>(R.id.tvScanHint).text = "批量扫码 $idx/${albumUris.size}"

        // An unreadable image counts as a failure
        val bitmap = try {
            // openInputStream can return null and decodeStream returns null for undecodable data;
            // both cases, and any thrown exception, leave bitmap null.
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
        if (bitmap == null) {
            failCount++
            continue
        }

        val decoded = DecodeEngine.decodeBitmap(bitmap)
        when (decoded) {
            is DecodeResult.PublicQr -> {
                // Public codes are accepted unless the accept_public preference is false, and the
                // preference is re-read for every image.
                val acceptPublic = getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE).getBoolean("accept_public", true)
                if (!acceptPublic) {
                    failCount++
                    continue
                }
                okCount++
                db.decodeHistoryDao().insertHistory(
                    DecodeHistoryEntity(
                        content = decoded.content,
                        msgType = "public",
                        encrypted = false,
                        source = "album_batch"
                    )
                )
                // Public results end here, so they are never added to a conversation.
                continue
            }
            is DecodeResult.Error -> {
                failCount++
                continue
            }
            else -> Unit
        }

        // Any remaining result that is not HhxsSuccess is skipped without counting toward either
        // total.
        val decodedResult = decoded as? DecodeResult.HhxsSuccess ?: continue

        val text = decodedResult.plainText
        // Fragment payloads count as successes but only update the hint with the text after the
        // prefix; nothing is written to history for them.
        if (text?.startsWith("FRAGMENT:") == true) {
            okCount++
            findViewById<TextView>(R.id.tvScanHint).text = "分片进度 ${text.substringAfter("FRAGMENT:")}（继续选图）"
            continue
        }

        // Password-protected items are not decrypted in batch mode; the toast names their position
        // in the batch.
        if (decodedResult.needPassword) {
            failCount++
            ToastUtil.show("第 $idx 张需密码，请用单张识别解密")
            continue
        }

        okCount++
        val contact = decodedResult.contact
        val note = decodedResult.note
        // Contact fields take precedence over a note, then images and files show their byte size
        // (0 when rawBytes is null), and otherwise the plain text or an empty string is used.
        val preview = when {
            contact != null -> "姓名:${contact.name}\n昵称:${contact.nickname}\n电话:${contact.phone}"
            note != null -> "${note.title}\n${note.content}"
            decodedResult.packet.type == MessagePayloadType.IMAGE || decodedResult.packet.type == MessagePayloadType.FILE -> "[图片 ${decodedResult.rawBytes?.size ?: 0}B]"
            else -> decodedResult.plainText.orEmpty()
        }

        // IMAGE and FILE both map to "image", and any type not listed falls back to "text".
        val payloadType = when (decodedResult.packet.type) {
            MessagePayloadType.CONTACT -> "contact"
            MessagePayloadType.NOTE -> "note"
            MessagePayloadType.IMAGE, MessagePayloadType.FILE -> "image"
            MessagePayloadType.ENCRYPTED -> "encrypted"
            else -> "text"
        }

        db.decodeHistoryDao().insertHistory(
            DecodeHistoryEntity(
                content = preview,
                msgType = payloadType,
                encrypted = decodedResult.packet.isEncrypted,
                source = "album_batch"
            )
        )

        // Auto-save defaults to off, and contacts are never saved to a conversation here even when
        // it is on.
        val autoSave = getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE).getBoolean("auto_save_session", false)
        if (autoSave && decodedResult.packet.type != MessagePayloadType.CONTACT) {
            // first() takes the current snapshot of the conversation list, and the message goes
            // into the first listed conversation. When the list is empty, a new conversation is
            // inserted and its returned id is used, so later images in the same batch find that
            // conversation.
            val sessions = App.instance.database.conversationDao().observeConversations().first()
            val targetId = if (sessions.isEmpty()) {
                App.instance.database.conversationDao().insertConversation(ConversationEntity(title = "批量扫码归档"))
            } else sessions.first().id
            App.instance.database.messageDao().insert(
                MessageEntity(
                    conversationId = targetId,
                    direction = 1,
                    msgType = payloadType,
                    content = preview,
                    encrypted = decodedResult.packet.isEncrypted
                )
            )
        }
    }

    vibrate()
    findViewById<TextView>(R.id.tvScanHint).text = "批量完成：成功 $okCount · 失败 $failCount"
    ToastUtil.show("批量扫码完成：成功 $okCount，失败 $failCount")
    busy.set(false)
}

/**
 * Coroutine body for the album batch picker result (CameraPermissionListener): decodes the picked
 * images on the activity.
 */
class AlbumBatchDecodeTask(
    private val albumUris: List<Uri>,
    private val activity: ScanActivity,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; all the work runs through the activity.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.runAlbumBatchDecode(albumUris)
}
