/*
 * Turns QR codes into decoded results and offers actions on them. Codes come from the back camera
 * through a CameraX analyzer or from a picked image, and both are read with ZXing's
 * MultiFormatReader. The raw text goes through DecodeEngine.decodeRawText and then handleResult,
 * which shows errors, tracks fragment progress, asks for passwords and builds the display text for
 * showActions. showActions records a history row and then either returns the content to the caller
 * when started with "return_result" or shows an action menu, and it may also archive the result
 * into a conversation. The busy flag gates the camera; it is cleared again by the error, fragment
 * and refused branches and by dismissal of the action menu.
 */
package com.zenreria.zdzq.ui.scan

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.backup.ImageFiles
import app.scan.CameraPermissionListener
import app.scan.ResultActionListener
import camera.CameraStandIn
import app.util.ToastUtil
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.DecodeEngine
import com.zenreria.zdzq.core.DecodeError
import com.zenreria.zdzq.core.DecodeResult
import com.zenreria.zdzq.core.MessagePayloadType
import com.zenreria.zdzq.core.PayloadCodec
import com.zenreria.zdzq.data.entity.ContactEntity
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.data.entity.DecodeHistoryEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.data.entity.NoteEntity
import com.zenreria.zdzq.ui.note.NoteEditActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

class ScanActivity : BaseActivity() {

    companion object { @JvmField val ZERO = 0 }

    override fun enableSecondPageAds(): Boolean = false
    override fun isFullBleedImmersive(): Boolean = true

    /**
     * Set only when a back camera is reported and bound, so toggleTorch does nothing while it is
     * null.
     */
    @JvmField var camera: Camera? = null
    /**
     * One reader serves both the album and camera paths. The camera path uses decodeWithState and
     * calls reset after every frame.
     */
    internal val reader = MultiFormatReader()
    /**
     * Set by the analyzer's compareAndSet before a result is handled, so only one decoded frame at
     * a time reaches handleResult even when several frames decode in a row.
     */
    @JvmField val busy = AtomicBoolean(false)
    /**
     * Loaded from "pwd_fail" in onCreate, so a recreated screen continues the same count and lock.
     */
    @JvmField var failCount: Int = 0
    private var paused = false
    @JvmField var torchOn = false
    /**
     * Read lazily because the intent is only usable once the Activity exists. When true,
     * showActions hands the content back with setResult and shows no menu.
     */
    private val returnResult by lazy { intent.getBooleanExtra("return_result", false) }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * Activity reaches STARTED. A null uri means the picker was cancelled.
     */
    @JvmField val albumLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri ?: return@registerForActivityResult

        // Reads the whole image into memory. A null stream or an undecodable bitmap ends the
        // callback silently, with no toast.
        val bytes = this.contentResolver.openInputStream(uri)?.use {
            it.readBytes()
        } ?: return@registerForActivityResult

        val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: return@registerForActivityResult

        val w = bmp.width
        val h = bmp.height
        // Copies ARGB pixels with stride w into one array, so a 1000x800 image gives 800000
        // entries. RGBLuminanceSource turns these into luminance.
        val pixels = IntArray(w * h)
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)

        val source = RGBLuminanceSource(w, h, pixels)
        val bitmap = BinaryBitmap(HybridBinarizer(source))

        // Any exception from decode, including the one ZXing throws when no code is found, lands
        // in onFailure and shows the not-recognised toast.
        runCatching {
            val result = reader.decode(bitmap)
            DecodeEngine.decodeRawText(result.text).also { r ->
                ToastUtil.show("识别成功")
                handleResult(r, "album")
            }
        }.onFailure {
            ToastUtil.show("未识别到二维码")
        }
    }

    /**
     * The chosen URIs are passed unchanged to CameraPermissionListener. The list is empty when the
     * picker is cancelled.
     */
    @JvmField val albumBatchLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris -> CameraPermissionListener(this).onActivityResult(uris) }

    /**
     * Dispatches on the three DecodeResult kinds. Errors and disabled public codes clear busy at
     * once. The other branches leave busy set until the action menu is dismissed or the password
     * dialog yields a new result. The source value ("album" or "camera") only flows into the
     * history row.
     */
    fun handleResult(r: DecodeResult, source: String) {
        when (r) {
            is DecodeResult.Error -> {
                busy.set(false)
                // The when is an expression over the enum, so it must be exhaustive: a new
                // DecodeError value needs a message here before this compiles.
                val msg = when (r.reason) {
                    DecodeError.EMPTY -> "空内容"
                    DecodeError.NOT_HHXS -> "非火红信使格式二维码"
                    DecodeError.WRONG_PASSWORD -> "密码错误"
                    DecodeError.CORRUPTED -> "数据损坏，无法识别"
                    DecodeError.FRAGMENT_INCOMPLETE -> "分片未完成"
                    DecodeError.UNKNOWN -> "未知错误"
                }
                findViewById<TextView>(R.id.tvScanHint).text = msg
                ToastUtil.show(msg)
            }
            is DecodeResult.PublicQr -> {
                // "accept_public" defaults to true, so plain codes are accepted unless the setting
                // was turned off.
                val prefs = getSharedPreferences("hhxs_prefs", MODE_PRIVATE)
                if (!prefs.getBoolean("accept_public", true)) {
                    busy.set(false)
                    ToastUtil.show("已关闭普通二维码识别")
                } else {
                    vibrate()
                    showActions("普通公开二维码 · ${r.kind}", r.content, "public", false, source, null)
                }
            }
            is DecodeResult.HhxsSuccess -> {
                val plain = r.plainText
                // For fragment progress, "FRAGMENT:2/5" yields partNum "2" and total "5", and a
                // missing part shows "?". Clearing busy lets the analyzer take the next fragment.
                if (plain != null && plain.startsWith("FRAGMENT:")) {
                    val stripped = plain.removePrefix("FRAGMENT:")
                    val parts = stripped.split("/")
                    val partNum = parts.getOrNull(0) ?: "?"
                    val total = parts.getOrNull(1) ?: "?"
                    val msg = "分片连续扫码：$partNum / $total\n请继续对准下一张，完成后将自动拼接"
                    findViewById<TextView>(R.id.tvScanHint).text = msg
                    vibrate()
                    ToastUtil.show("已收录第 $partNum 张，共 $total 张")
                    busy.set(false)
                    return
                }
                // The dialog decrypts and calls handleResult again with the new result. busy stays
                // set meanwhile, so the camera stops decoding.
                if (r.needPassword) {
                    vibrate()
                    showPasswordDialog(r, source)
                    return
                }
                val pt = r.packet.type
                val isMedia = pt == MessagePayloadType.IMAGE || pt == MessagePayloadType.FILE
                // Checks run in order: contact, then note, then a media byte count (0 when
                // rawBytes is null), then the plain text or an empty string.
                val content = when {
                    r.contact != null -> "姓名:${r.contact.name}\n昵称:${r.contact.nickname}\n电话:${r.contact.phone}\n邮箱:${r.contact.email}\n备注:${r.contact.remark}"
                    r.note != null -> "${r.note.title}\n${r.note.content}"
                    isMedia -> "[图片消息 ${r.rawBytes?.size ?: 0} 字节]"
                    else -> r.plainText ?: ""
                }
                // This type string is the key showActions uses for its menu and the value stored
                // in history and message rows. IMAGE and FILE both map to "image".
                val type = when (r.packet.type) {
                    MessagePayloadType.CONTACT -> "contact"
                    MessagePayloadType.NOTE -> "note"
                    MessagePayloadType.IMAGE, MessagePayloadType.FILE -> "image"
                    MessagePayloadType.ENCRYPTED -> "encrypted"
                    else -> "text"
                }
                vibrate()
                showActions("火红信使 · ${r.packet.type.label}", content, type, r.packet.isEncrypted, source, r)
            }
        }
    }

    /**
     * Vibrates once for 40 ms. It uses VibratorManager on API 31 and later, VibrationEffect on
     * 26–30, and the deprecated call below that. Any exception is swallowed, so feedback never
     * interrupts result handling.
     */
    internal fun vibrate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vm = getSystemService(VibratorManager::class.java)
                vm.defaultVibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                val vib = getSystemService(VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vib.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    vib.vibrate(40)
                }
            }
        } catch (_: Exception) {}
    }

    fun showPasswordDialog(r: DecodeResult.HhxsSuccess, source: String) {
        // After 5 persisted failures no dialog is shown for 10 minutes from the last one; then the
        // count starts again. The message shows the attempts left, for example "剩余 3 次" after 2
        // failures.
        if (failCount >= 5 && System.currentTimeMillis() - getSharedPreferences("hhxs_prefs", MODE_PRIVATE).getLong("pwd_fail_time", 0) < 10 * 60_000L) {
            ToastUtil.show("密码错误次数过多，请稍后再试")
            busy.set(false)
            return
        }
        if (failCount >= 5) failCount = 0
        val input = EditText(this).apply {
            hint = "输入访问口令"
            inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // A null or blank hint adds nothing. Otherwise the hint and a blank line come before the
        // prompt.
        val hint = r.passwordHint?.takeIf { it.isNotBlank() }?.let { "提示：$it\n\n" } ?: ""
        // The dialog cannot be dismissed by back or an outside touch. The only exits are decrypt
        // and cancel, and cancel closes this whole screen.
        AlertDialog.Builder(this)
            .setTitle("加密消息")
            .setMessage(hint + "请输入密码解密（剩余 ${5 - failCount} 次）")
            .setView(input)
            .setCancelable(false)
            .setPositiveButton("解密") { _, _ ->
                val result = PayloadCodec.decryptPayload(r.rawBytes ?: r.packet.payload, input.text.toString(), r.packet.hasHint)?.let { plain -> PayloadCodec.parseContent(r.packet.type, plain, r.packet.isProtobuf).let { (t, c, n) -> DecodeResult.HhxsSuccess(r.packet, t, c, n, plain, false, r.passwordHint) } } ?: DecodeResult.Error(DecodeError.WRONG_PASSWORD)
                val prefs = getSharedPreferences("hhxs_prefs", MODE_PRIVATE)
                // Only WRONG_PASSWORD counts as a failure, and a successful decode (or the end of
                // the lock above) resets the counter. Other errors leave it unchanged. The count is
                // persisted, so the limit holds across restarts of this screen.
                if (result is DecodeResult.Error && result.reason == DecodeError.WRONG_PASSWORD) {
                    failCount++
                    prefs.edit().putInt("pwd_fail", failCount).putLong("pwd_fail_time", System.currentTimeMillis()).apply()
                } else if (result is DecodeResult.HhxsSuccess) {
                    failCount = 0
                    prefs.edit().putInt("pwd_fail", 0).apply()
                }
                // A wrong password takes the Error branch, which clears busy and shows the
                // message. The dialog does not reopen until another scan.
                handleResult(result, source)
            }
            .setNegativeButton("取消") { _, _ -> finish() }
            .show()
    }

    /**
     * Picks one of three modes from the extras, and "album_batch" takes precedence over "album".
     * Without either, an explanation dialog comes first. The camera starts only after the user
     * agrees and the permission is held; otherwise the permission is requested with code 100.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val prefs = getSharedPreferences("hhxs_prefs", MODE_PRIVATE)
        // Restores the persisted failure count before any password dialog can read it.
        failCount = prefs.getInt("pwd_fail", 0)

        findViewById<TextView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btnAlbum).setOnClickListener { pickFromAlbum() }
        findViewById<TextView>(R.id.btnTorch).setOnClickListener { toggleTorch() }
        when {
            intent.getBooleanExtra("album_batch", false) -> albumBatchLauncher.launch("image/*")
            intent.getBooleanExtra("album", false) -> albumLauncher.launch("image/*")
            else -> AlertDialog.Builder(this)
                .setTitle("相机权限说明")
                .setMessage("火红信使仅使用相机进行本地二维码扫描，不会拍照上传或访问互联网。")
                .setPositiveButton("授权并扫码") { _, _ ->
                    if (checkSelfPermission(android.Manifest.permission.CAMERA) ==
                        android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        startCamera()
                    } else {
                        requestPermissions(arrayOf(android.Manifest.permission.CAMERA), 100)
                    }
                }
                .setNegativeButton("取消") { _, _ -> finish() }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * The provider arrives asynchronously. The listener runs on the main executor, so view
     * lookups, analysis and binding all happen on the UI thread. STRATEGY_KEEP_ONLY_LATEST drops
     * stale frames instead of queuing them while a decode is slow.
     */
    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener({
            val provider = providerFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(findViewById<PreviewView>(R.id.previewView).surfaceProvider)
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            // Decodes the luminance plane of each frame; only one result is handled at a time
            val analyzer = ImageAnalysis.Analyzer setAnalyzer@{ image ->
                try {
                    // Skipped frames still reach the finally block. Each image must be closed, or
                    // CameraX stops delivering frames.
                    if (paused || busy.get()) return@setAnalyzer
                    val plane = image.planes[0]
                    // Copies only the Y plane. rowStride is given as the data width and the crop
                    // uses image.width, so row padding is ignored; with a rowStride of 672 and a
                    // width of 640, the last 32 bytes of each row are skipped.
                    val data = ByteArray(plane.buffer.remaining()).also { plane.buffer.get(it) }
                    val source = PlanarYUVLuminanceSource(
                        data, plane.rowStride, image.height, 0, 0, image.width, image.height, false
                    )
                    // A frame without a code makes decode throw, and runCatching turns that into
                    // null, which is the normal case for most frames.
                    val text = runCatching { reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text }.getOrNull()
                    reader.reset()
                    // Only the frame that flips busy from false to true is handled. Later frames
                    // return early until busy is cleared.
                    if (text != null && busy.compareAndSet(false, true)) {
                        handleResult(DecodeEngine.decodeRawText(text), "camera")
                    }
                } finally {
                    image.close()
                }
            }
            analysis.setAnalyzer(ContextCompat.getMainExecutor(this), analyzer)
            // No camera device (e.g. under Robolectric): the analyzer gets frames from the stand-in source.
            if (!provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) return@addListener CameraStandIn.feed(this, analyzer)
            // unbindAll removes use cases from any earlier bind. Binding to this lifecycle makes
            // CameraX follow the Activity's start and stop.
            provider.unbindAll()
            camera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        }, ContextCompat.getMainExecutor(this))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission counts as granted only if the result array is non-empty and every entry
        // is granted. An empty array, as from a cancelled request, counts as denied.
        if (requestCode == 100) CameraPermissionListener(this).onResult(ArrayList(permissions.asList()), grantResults.isNotEmpty() && grantResults.all { it == android.content.pm.PackageManager.PERMISSION_GRANTED })
    }

    private fun pickFromAlbum() {
        albumLauncher.launch("image/*")
    }

    private fun toggleTorch() {
        // The torch turns on only when its state reads OFF. An ON or null state sends false.
        camera?.cameraControl?.enableTorch(camera?.cameraInfo?.torchState?.value == TorchState.OFF)
    }

    /**
     * Steps run in order: the history insert is launched first, then the return to the caller or
     * the menu, then the optional auto-save. Because the return-to-caller branch exits early, it
     * skips auto-save.
     */
    private fun showActions(title: String, content: String, type: String, encrypted: Boolean, source: String, success: DecodeResult.HhxsSuccess?) {
        // Save decode history
        lifecycleScope.launch {
            App.AppComponent.get().database.decodeHistoryDao().insertHistory(
                DecodeHistoryEntity(
                    content = content,
                    msgType = type,
                    encrypted = encrypted,
                    source = source
                )
            )
        }
        // When started for a result, return decoded content to caller
        if (returnResult) {
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("content", content)
                .putExtra("type", type)
                .putExtra("encrypted", encrypted))
            finish()
            return
        }
        // Menu labels are also the keys matched in the click handler below, and the same list is
        // passed to ResultActionListener, so a label must change in both places.
        val items = mutableListOf("查看内容", "复制文本", "保存至虚拟会话", "保存为本地笔记", "导出文本文件")
        when (type) {
            "public" -> {
                val c = content.trim()
                if (c.startsWith("http://", true) || c.startsWith("https://", true) || c.startsWith("www.", true)) {
                    items.add(0, "打开链接")
                } else if (c.startsWith("tel:", true) || Pattern.compile("^\\+?\\d[\\d\\-\\s]{5,}$").matcher(c).matches()) {
                    items.add(0, "拨打电话")
                } else if (c.startsWith("mailto:", true) || (c.contains("@") && c.contains("."))) {
                    items.add(0, "发送邮件")
                } else if (c.startsWith("WIFI:", true)) {
                    items.add(0, "复制 WiFi 信息")
                }
            }
            "note" -> {
                // The import item replaces the save item in the third slot, and both labels run
                // the same save code below.
                items.remove("保存为本地笔记")
                items.add(2, "导入到笔记库")
            }
            "contact" -> {
                if (success?.contact != null) {
                    items.add("添加为虚拟好友")
                }
            }
        }
        // Media messages get their own set of actions
        val mediaBytes = if (type == "image" && success != null) success.rawBytes else null
        if (mediaBytes != null) {
            items.clear()
            items.addAll(listOf("保存图片到相册", "保存至虚拟会话", "查看信息"))
        }
        AlertDialog.Builder(this)
            .setTitle(title)
            .setItems(items.toTypedArray()) { dialog, which ->
                when (items[which]) {
                    "复制文本" -> {
                        val cb = getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                        cb.setPrimaryClip(android.content.ClipData.newPlainText("HHXS", content))
                        ToastUtil.show("已复制")
                    }
                    "导出文本文件" -> {
                        try {
                            // Writes to the cache directory under a timestamped name. The file is
                            // shared through the FileProvider authority "<package>.fileprovider",
                            // and any failure shows its message in a toast.
                            val f = java.io.File(cacheDir, "hhxs_${System.currentTimeMillis()}.txt")
                            f.writeText(content, Charsets.UTF_8)
                            val uri = androidx.core.content.FileProvider.getUriForFile(
                                this, "$packageName.fileprovider", f)
                            startActivity(Intent.createChooser(
                                Intent(Intent.ACTION_SEND).apply {
                                    putExtra(Intent.EXTRA_STREAM, uri)
                                    this.type = "text/plain"
                                }, "导出为文本"))
                        } catch (e: Exception) { ToastUtil.show("导出失败：${e.message}") }
                    }
                    "保存为本地笔记", "导入到笔记库" -> {
                        lifecycleScope.launch {
                            var imagePath = ""
                            // Any failure while decoding the embedded image leaves imagePath
                            // empty, and the note is still saved. For non-note results the title
                            // falls back to the menu title, cut to 30 characters.
                            success?.note?.imageBase64?.let { b64 ->
                                if (b64.isNotBlank()) {
                                    try {
                                        val bytes = android.util.Base64.decode(b64, android.util.Base64.DEFAULT)
                                        val bmp = ImageFiles.decodeBitmap(bytes)
                                        if (bmp != null) imagePath = ImageFiles.saveThumbnail(this@ScanActivity, bmp)
                                    } catch (_: Exception) {}
                                }
                            }
                            val id = App.AppComponent.get().database.noteDao().insert(
                                NoteEntity(
                                    title = (success?.note?.title ?: title).take(30),
                                    content = success?.note?.content ?: content,
                                    tags = success?.note?.tags ?: "",
                                    imagePath = imagePath
                                )
                            )
                            ToastUtil.show(if (type == "note") "已导入笔记库" else "已保存笔记")
                            // Opens the editor on the row id returned by the insert.
                            startActivity(Intent(this@ScanActivity, NoteEditActivity::class.java).putExtra("id", id))
                        }
                    }
                    "添加为虚拟好友" -> {
                        // The item is only added when a contact exists, so this return only guards
                        // the null type.
                        val card = success?.contact ?: return@setItems
                        lifecycleScope.launch {
                            // A blank avatar, a failed decode or an exception all give an empty
                            // avatarPath, and the contact is still inserted.
                            val avatarPath = if (card.avatarBase64.isNotBlank()) {
                                try {
                                    val bytes = android.util.Base64.decode(card.avatarBase64, android.util.Base64.DEFAULT)
                                    val bmp = ImageFiles.decodeBitmap(bytes)
                                    if (bmp != null) ImageFiles.saveThumbnail(this@ScanActivity, bmp) else ""
                                } catch (_: Exception) { "" }
                            } else ""
                            App.AppComponent.get().database.contactDao().insertContact(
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
                    }
                    "保存图片到相册" -> {
                        // mediaBytes is non-null whenever this item is shown. If the bitmap fails
                        // to decode or the gallery save returns null, a failure toast appears
                        // instead.
                        val bytes = mediaBytes ?: return@setItems
                        lifecycleScope.launch {
                            val bmp = ImageFiles.decodeBitmap(bytes)
                            if (bmp != null) {
                                val path = ImageFiles.saveToGallery(this@ScanActivity, bmp, "HHXS_${System.currentTimeMillis()}")
                                ToastUtil.show(if (path != null) "已保存到相册：$path" else "保存失败")
                            } else ToastUtil.show("图片解码失败")
                        }
                    }
                    else -> ResultActionListener(items, content, this, mediaBytes, type, encrypted, success, title).onClick(dialog, which)
                }
            }
            .setOnDismissListener {
                // Picking an item or pressing continue both dismiss the menu. This is where the
                // menu path releases busy so the analyzer resumes.
                busy.set(false)
            }
            .setNegativeButton("继续扫码") { _, _ -> // busy cleared in dismiss
            }
            .show()
        // Auto-save if configured
        val autoSave = getSharedPreferences("hhxs_prefs", MODE_PRIVATE).getBoolean("auto_save_session", false)
        // Contacts are never auto-archived. The result goes into the first conversation from the
        // DAO's first emission, or into a new one if none exists.
        if (autoSave && type != "contact") {
            lifecycleScope.launch {
                val convId = App.AppComponent.get().database.conversationDao().observeConversations().first().firstOrNull()?.id
                    ?: App.AppComponent.get().database.conversationDao().insertConversation(
                        ConversationEntity(title = "扫码自动归档")
                    )
                var imgPath = ""
                // Only image results with bytes get a thumbnail. Otherwise thumbPath stays empty.
                if (type == "image" && mediaBytes != null) {
                    val bmp = ImageFiles.decodeBitmap(mediaBytes)
                    if (bmp != null) imgPath = ImageFiles.saveThumbnail(this@ScanActivity, bmp)
                }
                // Stored with direction 1 in the chosen conversation, so the auto-save path writes
                // both this row and the history row.
                App.AppComponent.get().database.messageDao().insert(
                    MessageEntity(
                        conversationId = convId,
                        direction = 1,
                        msgType = type,
                        content = content,
                        encrypted = encrypted,
                        thumbPath = imgPath
                    )
                )
                // Refreshes the conversation's preview with the first 40 characters and the
                // current time, so that conversation shows the latest scan.
                App.AppComponent.get().database.conversationDao().getConversationById(convId)?.let { conv ->
                    App.AppComponent.get().database.conversationDao().updateConversation(
                        conv.copy(lastMessage = content.take(40), updatedAt = System.currentTimeMillis())
                    )
                }
                ToastUtil.show("已自动存入会话")
            }
        }
    }
}
