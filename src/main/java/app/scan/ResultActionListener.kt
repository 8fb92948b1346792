/*
 * Handles taps on a list dialog of actions for a decoded scan result: the tapped label picks a
 * branch that copies the content, shows it in a dialog, saves it to a session or note in
 * coroutines on the activity's lifecycleScope, opens a mail, link or dial intent, writes the image
 * bytes to the gallery, or exports a text file. Branches may set toastMsg, which is shown once
 * after the choice. Once a branch returns normally, the activity's busy flag is cleared so the
 * camera analyzer posts results again.
 */
package app.scan

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.backup.ImageFiles
import com.zenreria.zdzq.core.DecodeResult
import com.zenreria.zdzq.ui.scan.ScanActivity
import app.util.ToastUtil
import kotlinx.coroutines.launch
import java.io.File

class ResultActionListener(
    private val items: List<String>,
    private val content: String,
    private val activity: ScanActivity,
    private val imageData: ByteArray?,
    private val type: String,
    private val encrypted: Boolean,
    private val result: DecodeResult.HhxsSuccess?,
    private val title: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        var toastMsg: String? = null
        // The index is turned into its label, so the branch follows the label text and not the
        // position; a label with no branch does nothing but still clears busy.
        when (items[which]) {
            "复制文本" -> {
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("hhxs", content))
                toastMsg = "已复制"
            }
            "查看内容", "查看信息" -> showDialog(null, content)
            "保存至虚拟会话" -> {
                // With no image bytes, or bytes that ImageFiles.decodeBitmap turns into null, an
                // empty preview path is passed on.
                val previewPath = imageData?.let {
                    val bitmap = ImageFiles.decodeBitmap(it)
                    if (bitmap != null) ImageFiles.saveThumbnail(activity, bitmap) else ""
                } ?: ""
                activity.lifecycleScope.launch {
                    activity.saveToSession(type, content, encrypted, previewPath)
                }
            }
            "导入到笔记库", "保存为本地笔记" -> {
                val res = result
                activity.lifecycleScope.launch {
                    saveNote(res, title, content, type, activity)
                }
            }
            "复制 WiFi 信息" -> {
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("wifi", content))
                toastMsg = "已复制 WiFi 连接串"
            }
            "添加为虚拟好友" -> {
                // If result or its contact is null, the tap does nothing apart from clearing busy.
                result?.contact?.let { contact ->
                    activity.lifecycleScope.launch { saveContact(contact, activity) }
                }
            }
            "发送邮件" -> {
                val mailUri = if (content.startsWith("mailto:", ignoreCase = true)) content else "mailto:$content"
                // runCatching turns any failure to start an activity, such as no app for the
                // intent, into a toast instead of a crash.
                runCatching { activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(mailUri))) }
                    .onFailure { toastMsg = "无法打开邮件" }
            }
            "打开链接" -> {
                val url = if (content.startsWith("www.", ignoreCase = true)) "https://$content" else content
                runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                    .onFailure { toastMsg = "无法打开链接" }
            }
            "拨打电话" -> {
                val phone = if (content.startsWith("tel:", ignoreCase = true)) content else "tel:$content"
                runCatching { activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(phone))) }
                    .onFailure { toastMsg = "无法拨号" }
            }
            "保存图片到相册" -> {
                val imgData = imageData
                if (imgData == null) {
                    toastMsg = "无图片数据"
                } else {
                    // The millisecond timestamp keeps repeated saves from reusing a file name.
                    val fileName = "hhxs_img_${System.currentTimeMillis()}.jpg"
                    // From Android 10 the image goes through MediaStore with RELATIVE_PATH; older
                    // versions write into the public Pictures folder and then broadcast a media
                    // scan so the gallery lists the file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val values = ContentValues().apply {
                            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/火红信使")
                        }
                        val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        // A null insert or stream writes nothing, so the toast says it failed.
                        if (uri?.let { activity.contentResolver.openOutputStream(it)?.use { os -> os.write(imgData) } } == null) toastMsg = "保存失败"
                    } else {
                        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "火红信使")
                        if (!dir.exists()) dir.mkdirs()
                        val file = File(dir, fileName)
                        file.outputStream().use { it.write(imgData) }
                        val mediaUri = Uri.fromFile(file)
                        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri))
                    }
                    // A failure message set above is kept; otherwise the success message is used.
                    toastMsg = toastMsg ?: "已保存到相册「火红信使」"
                }
            }
            "导出文本文件" -> {
                val fileName = "hhxs_${System.currentTimeMillis()}.txt"
                // The export goes to the app's own external files directory, under an export
                // subfolder.
                val dir = File(activity.getExternalFilesDir(null), "export")
                if (!dir.exists()) dir.mkdirs()
                val file = File(dir, fileName)
                file.writeText(content)
                ToastUtil.show("已导出")
                // This branch toasts directly and leaves toastMsg null, so no second toast
                // follows.
                showDialog("导出完成", file.absolutePath)
            }
        }
        if (toastMsg != null) {
            ToastUtil.show(toastMsg)
        }
        // Let the scanner accept the next result
        activity.busy.set(false)
    }

    /**
     * The title is optional; the single button has no listener, so tapping it only dismisses the
     * dialog.
     */
    private fun showDialog(title: String?, message: String) {
        val builder = AlertDialog.Builder(activity)
        if (title != null) builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("好", null)
        builder.show()
    }
}
