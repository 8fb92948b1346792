/*
 * Builds QR codes from text, notes, contact cards, clipboard text, batch lines, public strings or
 * a picked image, and shows them as a live preview. The launch extra "mode" fixes the title, which
 * fields are visible, and which PayloadCodec encoder runs. Edits to the watched fields are
 * debounced through mainHandler into generate(false, false), which only refreshes the preview. The
 * Generate button calls generate(true, true), which also stores a history row and, for multi-page
 * or batch output, opens QrPreviewActivity. The bitmaps field holds the latest rendered codes and
 * is shared by preview, save, share and SaveAllBitmapsTask.
 */
package com.zenreria.zdzq.ui.encode

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.ContactCard
import com.zenreria.zdzq.core.MessagePayloadType
import com.zenreria.zdzq.core.NoteCard
import com.zenreria.zdzq.core.PayloadCodec
import com.zenreria.zdzq.core.PayloadCodec.DEFAULT_CHUNK_SIZE
import com.zenreria.zdzq.core.QrEcLevel
import com.zenreria.zdzq.core.QrEngine
import com.zenreria.zdzq.data.entity.EncodeHistoryEntity
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import base.BaseActivity
import androidx.activity.result.contract.ActivityResultContracts.GetContent as GetContentContract
import app.backup.ImageFiles
import app.backup.QrStyleLoader
import app.util.ToastUtil
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EncodeWorkbenchActivity : BaseActivity() {

    /**
     * Read once from the intent in onCreate; every later branch in onCreate and generate switches
     * on it.
     */
    @JvmField var mode: String = "text"
    /**
     * Compressed JPEG from the picker, set only when pickTarget is "image"; generate refuses to
     * run in image mode while it is null.
     */
    @JvmField var imageBytes: ByteArray? = null
    /**
     * Latest rendered codes, replaced by each completed generate run; save, share and the preview
     * page all read this list.
     */
    @JvmField var bitmaps: List<Bitmap> = emptyList()
    /**
     * Base64 JPEG put into the ContactCard at generate time; it stays empty until an avatar is
     * picked.
     */
    var contactAvatarBase64: String = ""
    var noteImageBase64: String = ""
    /**
     * Set just before each picker launch, so the result callback knows the size limits and where
     * to put the image.
     */
    @JvmField var pickTarget: String = "image"
    /**
     * The single in-flight encode; each generate cancels the previous one, so a stale run cannot
     * overwrite newer bitmaps.
     */
    var previewJob: Job? = null
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Preview runs save no history and show no toasts.
     */
    val previewRunnable = Runnable { generate(false, false) }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    @JvmField val pickImageLauncher = registerForActivityResult(GetContentContract()) { uri -> onImagePicked(uri) }

    /** Loads, shrinks and shows the image picked from the album; ActivityCallbacks kind 3 hands picks here too. */
    fun onImagePicked(uri: android.net.Uri?) {
        if (uri == null) return
        lifecycleScope.launch {
            val pair: Pair<ByteArray, Bitmap>? = withContext(Dispatchers.IO) {
                // The longest side allowed after scaling depends on where the picture goes: small
                // for avatars, larger for notes and image messages.
                val maxSide = when (pickTarget) {
                    "contact" -> 240
                    "note" -> 480
                    else -> 720
                }
                var quality = if (pickTarget == "contact") 55 else 65
                try {
                    // Read only the dimensions first to pick a sample size
                    val bounds = BitmapFactory.Options()
                    bounds.inJustDecodeBounds = true
                    // With inJustDecodeBounds the decode returns no bitmap and only fills
                    // outWidth/outHeight; if that fails the sizes come back as -1, which the
                    // coerce on the next lines turns into 1, leaving sampleSize at 1.
                    contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                    val width = bounds.outWidth.coerceAtLeast(1)
                    val height = bounds.outHeight.coerceAtLeast(1)
                    var sampleSize = 1
                    // Power-of-two sampling keeps the decoded image within twice maxSide; e.g.
                    // 4000x3000 with maxSide 720 (limit 1440) goes 1→2→4 and decodes at about
                    // 1000x750.
                    while (width / sampleSize > maxSide * 2 || height / sampleSize > maxSide * 2) sampleSize *= 2
                    val options = BitmapFactory.Options()
                    options.inSampleSize = sampleSize
                    var bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                        ?: return@withContext null
                    // The scale is taken against the longer side and is used only when below 1, so
                    // images are never enlarged; the 1000x750 example gives 0.72 and becomes
                    // 720x540.
                    val scale = maxSide.toFloat() / maxOf(bitmap.width, bitmap.height).coerceAtLeast(1)
                    if (scale < 1f) {
                        val scaled = Bitmap.createScaledBitmap(
                            bitmap,
                            (bitmap.width * scale).toInt().coerceAtLeast(1),
                            (bitmap.height * scale).toInt().coerceAtLeast(1),
                            true
                        )
                        // createScaledBitmap can hand back the same instance, so only a distinct
                        // source is recycled.
                        if (scaled != bitmap) bitmap.recycle()
                        bitmap = scaled
                    }
                    // Lower the JPEG quality in steps of 10 until the data is small enough
                    val out = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                    var bytes = out.toByteArray()
                    // The loop stops once the data fits under 48000 bytes or quality hits 35, so a
                    // 65 start tries at most 55, 45 and 35, and a 55 start tries 45 and 35.
                    while (bytes.size > 48000 && quality > 35) {
                        quality -= 10
                        out.reset()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                        bytes = out.toByteArray()
                    }
                    Pair(bytes, bitmap)
                } catch (e: Exception) {
                    null
                }
            }
            if (pair == null) {
                ToastUtil.show("图片读取失败")
                return@launch
            }
            val (bytes, bitmap) = pair
            if (pickTarget == "contact") {
                // NO_WRAP keeps the string free of line breaks before it goes into the card
                // payload.
                contactAvatarBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                findViewById<ImageView>(R.id.ivContactAvatar).setImageBitmap(bitmap)
                ToastUtil.show("名片头像已设置")
            } else if (pickTarget != "note") {
                imageBytes = bytes
                findViewById<ImageView>(R.id.ivPreview).setImageBitmap(bitmap)
                // Setting this text does not trigger a preview, because the watcher ignores image
                // mode; the preview is scheduled at the end of this callback instead.
                findViewById<EditText>(R.id.etContent).setText("[已选图片 ${bytes.size / 1024}KB，将自动压缩分片]")
                val chunk = getSharedPreferences("hhxs_prefs", MODE_PRIVATE).getInt("chunk", DEFAULT_CHUNK_SIZE)
                findViewById<TextView>(R.id.tvFragmentHint).text =
                    "预估约 ${bytes.size / chunk.coerceAtLeast(200) + 1} 张二维码"
            } else {
                noteImageBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                findViewById<TextView>(R.id.btnPickNoteImage).text = "已插入图片 ${bytes.size / 1024}KB"
                ToastUtil.show("笔记图片已插入")
            }
            // Debounced, so a pick followed quickly by typing produces only one preview.
            schedulePreview()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_encode_workbench)
        mode = intent.getStringExtra("mode") ?: "text"

        findViewById<TextView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvEncodeTitle).text = mapOf(
            "text" to "文本消息编码",
            "encrypt" to "加密消息模式",
            "note" to "富文本笔记编码",
            "contact" to "电子名片生成器",
            "clipboard" to "剪贴板快速编码",
            "batch" to "批量 / 分片编码",
            "image" to "图片消息编码",
            "public" to "普通公开二维码"
        )[mode] ?: "编码工作台"

        val etTitle = findViewById<EditText>(R.id.etTitle)
        val etContent = findViewById<EditText>(R.id.etContent)
        val contactFields = findViewById<View>(R.id.contactFields)
        val swEncrypt = findViewById<SwitchMaterial>(R.id.swEncrypt)
        val etPassword = findViewById<EditText>(R.id.etPassword)
        val etPasswordHint = findViewById<EditText>(R.id.etPasswordHint)
        val spinner = findViewById<Spinner>(R.id.spEcLevel)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOf("L", "M", "Q", "H"))
        val items = listOf("L", "M", "Q", "H")
        val saved = getSharedPreferences("hhxs_prefs", MODE_PRIVATE).getString("ec", "M") ?: "M"
        // A stored level that is not one of the four labels falls back to index 0, "L".
        spinner.setSelection(items.indexOf(saved).takeIf { it >= 0 } ?: 0)

        when (mode) {
            "encrypt" -> {
                swEncrypt.isChecked = true
                etPassword.visibility = View.VISIBLE
                etPasswordHint.visibility = View.VISIBLE
            }
            "clipboard" -> {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // An empty clipboard yields an empty field rather than a null.
                etContent.setText(cm.primaryClip?.getItemAt(0)?.coerceToText(this)?.toString() ?: "")
            }
            "public" -> {
                swEncrypt.visibility = View.GONE
                etContent.hint = "输入网址 / tel:电话 / mailto:邮箱 / WIFI:T:WPA;S:名称;P:密码;;"
            }
            "note" -> {
                etTitle.visibility = View.VISIBLE
                etTitle.hint = "笔记标题"
                etContent.hint = "笔记正文，支持分段与项目符号"
                findViewById<View>(R.id.btnPickNoteImage).visibility = View.VISIBLE
                findViewById<View>(R.id.btnPickNoteImage).setOnClickListener {
                    pickTarget = "note"
                    pickImageLauncher.launch("image/*")
                }
            }
            "batch" -> etContent.hint = "每行一条，批量生成多张二维码"
            "image" -> {
                // The field works as a button here, because its text is only a placeholder and
                // never image data.
                etContent.isFocusable = false
                etContent.isClickable = true
                etContent.hint = "点击此处从相册选择图片"
                etContent.setOnClickListener {
                    pickTarget = "image"
                    pickImageLauncher.launch("image/*")
                }
                etContent.setText("点击选择图片（自动压缩后分片编码）")
            }
            "contact" -> {
                etTitle.visibility = View.VISIBLE
                etTitle.hint = "姓名"
                etContent.hint = "昵称"
                contactFields.visibility = View.VISIBLE
                findViewById<View>(R.id.btnPickContactAvatar).setOnClickListener {
                    pickTarget = "contact"
                    pickImageLauncher.launch("image/*")
                }
            }
        }

        // A non-blank prefill replaces anything set above, including clipboard text.
        intent.getStringExtra("prefill")?.takeIf { it.isNotBlank() }?.let { etContent.setText(it) }

        swEncrypt.setOnCheckedChangeListener { _, checked ->
            etPassword.visibility = if (checked) View.VISIBLE else View.GONE
            etPasswordHint.visibility = if (checked) View.VISIBLE else View.GONE
        }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each change restarts the 450 ms timer through schedulePreview.
                if (mode != "image") schedulePreview()
            }
        }
        etContent.addTextChangedListener(watcher)
        etTitle.addTextChangedListener(watcher)
        etPassword.addTextChangedListener(watcher)

        findViewById<View>(R.id.btnGenerate).setOnClickListener {
            mainHandler.removeCallbacks(previewRunnable)  // a pending live preview would cancel this run
            generate(saveHistory = true, showToast = true)
        }
        findViewById<View>(R.id.btnSave).setOnClickListener {
            lifecycleScope.launch {
                bitmaps.forEachIndexed { index, bitmap ->
                    ImageFiles.saveToGallery(
                        this@EncodeWorkbenchActivity,
                        bitmap,
                        "hhxs_" + System.currentTimeMillis() + "_" + index + ".png"
                    )
                }
                ToastUtil.show("已保存 ${bitmaps.size} 张到相册")
            }
        }
        findViewById<View>(R.id.btnShare).setOnClickListener { ImageFiles.shareBitmaps(this, bitmaps) }
        // The watcher was attached after the clipboard or prefill text was set, so the first
        // preview has to be scheduled here by hand.
        if (mode != "image" && etContent.text.isNotBlank()) schedulePreview()
    }

    fun generate(saveHistory: Boolean, showToast: Boolean) {
        val content = findViewById<EditText>(R.id.etContent).text.toString()
        val title = findViewById<EditText>(R.id.etTitle).text.toString()
        val encrypt = findViewById<SwitchMaterial>(R.id.swEncrypt).isChecked
        // Null when encryption is off or the field is empty, and encoders receive null as
        // unencrypted.
        val password = findViewById<EditText>(R.id.etPassword).text.toString().takeIf { encrypt && it.isNotEmpty() }
        val passwordHint = findViewById<EditText>(R.id.etPasswordHint).text.toString().trim().takeIf {
            // A hint is passed only alongside a real password.
            encrypt && password != null && it.isNotEmpty()
        }
        // The spinner labels must match QrEcLevel constant names exactly, or valueOf throws.
        val ec = QrEcLevel.valueOf(findViewById<Spinner>(R.id.spEcLevel).selectedItem.toString())
        val prefs = getSharedPreferences("hhxs_prefs", MODE_PRIVATE)
        // The same "chunk" preference feeds the fragment estimate in onImagePicked.
        val chunkSize = prefs.getInt("chunk", DEFAULT_CHUNK_SIZE)

        if (mode == "image") {
            if (imageBytes == null) {
                if (showToast) ToastUtil.show("请先选择图片")
                return
            }
        } else if (mode != "contact" && content.isBlank()) {
            if (showToast) ToastUtil.show("内容不能为空")
            return
        }

        if (saveHistory && encrypt && password.isNullOrEmpty()) {
            ToastUtil.show("请设置访问口令")
            return
        }
        // The live preview waits silently until a password is entered
        if (!saveHistory && encrypt && password.isNullOrEmpty() && mode != "public") return

        previewJob?.cancel()
        previewJob = lifecycleScope.launch {
            val style = QrStyleLoader.loadStyle(this@EncodeWorkbenchActivity, null).copy(ecLevel = ec)
            // The contact fields are read here, on the main thread, before encoding moves off it.
            val (phone, email, remark) = listOf(R.id.etPhone, R.id.etEmail, R.id.etRemark).map { findViewById<EditText>(it).text.toString() }
            // The mode decides the encoder and payload type, and every branch except "public"
            // turns each payload into a Base64 carrier string.
            val carriers = withContext(Dispatchers.Default) {
                when (mode) {
                    "image" -> PayloadCodec.encodeBytes(imageBytes!!, password, MessagePayloadType.IMAGE, chunkSize, hint = passwordHint)
                        .map { PayloadCodec.toBase64Carrier(it) }
                    "contact" -> {
                        val card = ContactCard(
                            name = title,
                            nickname = content,
                            phone = phone,
                            email = email,
                            remark = remark,
                            avatarBase64 = contactAvatarBase64
                        )
                        PayloadCodec.encodeContact(card, password, passwordHint).map { PayloadCodec.toBase64Carrier(it) }
                    }
                    "clipboard" -> PayloadCodec.encodeText(content, password, MessagePayloadType.CLIPBOARD, chunkSize, passwordHint)
                        .map { PayloadCodec.toBase64Carrier(it) }
                    "note" -> {
                        val card = NoteCard(title = title, content = content, imageBase64 = noteImageBase64)
                        PayloadCodec.encodeNote(card, password, chunkSize, passwordHint).map { PayloadCodec.toBase64Carrier(it) }
                    }
                    "public" -> listOf(content)
                    // The preview shows only the first line; the rest is encoded on export
                    "batch" -> content.lines().filter { it.isNotBlank() }.take(1)
                        .flatMap { line ->
                            PayloadCodec.encodeText(line, password, MessagePayloadType.TEXT, chunkSize, passwordHint)
                                .map { PayloadCodec.toBase64Carrier(it) }
                        }
                    else -> {
                        // This covers "text" and "encrypt"; the type becomes ENCRYPTED only when a
                        // password is present.
                        PayloadCodec.encodeText(content, password, if (password != null) MessagePayloadType.ENCRYPTED else MessagePayloadType.TEXT, chunkSize, passwordHint)
                            .map { PayloadCodec.toBase64Carrier(it) }
                    }
                }
            }
            // Required because first() below would throw on an empty list.
            if (carriers.isEmpty()) return@launch
            bitmaps = withContext(Dispatchers.Default) { carriers.map { QrEngine.encode(it, style) } }
            findViewById<ImageView>(R.id.ivPreview).setImageBitmap(bitmaps.first())
            findViewById<TextView>(R.id.tvFragmentHint).text = when {
                mode == "batch" -> {
                    // Counts every non-blank line, while the preview encoded only the first.
                    val n = content.lines().count { it.isNotBlank() }
                    if (n <= 1) "" else "实时预览首条；批量共 $n 条，点生成导出全部"
                }
                mode == "image" && carriers.size > 1 -> "图片已压缩，将分为 ${carriers.size} 张有序二维码"
                carriers.size > 1 -> "内容较大，将分为 ${carriers.size} 张有序二维码"
                else -> ""
            }
            if (!saveHistory) return@launch
            // The history entry keeps a thumbnail of the first page only.
            val thumb = ImageFiles.saveThumbnail(this@EncodeWorkbenchActivity, bitmaps.first())
            App.instance().database().encodeHistoryDao().insertHistory(
                EncodeHistoryEntity(
                    content = if (mode == "image") "[图片 ${imageBytes?.size ?: 0}B]" else if (mode == "contact") title else content,
                    msgType = mode,
                    encrypted = password != null,
                    thumbPath = thumb
                )
            )
            if (showToast) ToastUtil.show("生成成功")
            // Single-page results stay on this screen, and multi-page or batch results open a
            // pager that reads the pages from a static field.
            if (carriers.size > 1 || mode == "batch") {
                if (mode == "batch") {
                    // Every non-blank line is encoded on its own and may split into several
                    // chunks, so pages follow line order and can number more than the lines.
                    bitmaps = withContext(Dispatchers.Default) {
                        val out = mutableListOf<Bitmap>()
                        for (line in content.lines().filter { it.isNotBlank() }) {
                            val lineCarriers = PayloadCodec.encodeText(line, password, MessagePayloadType.TEXT, chunkSize, passwordHint)
                            out += lineCarriers.map { QrEngine.encode(PayloadCodec.toBase64Carrier(it), style) }
                        }
                        out
                    }
                    QrPreviewActivity.sPages = bitmaps
                } else {
                    QrPreviewActivity.sPages = bitmaps
                }
                startActivity(Intent(this@EncodeWorkbenchActivity, QrPreviewActivity::class.java)
                    .putExtra("hint", if (mode == "batch") "批量 ${bitmaps.size} 张" else "分片 ${bitmaps.size} 张，请依次分享/保存"))
            }
        }
    }

    /**
     * Debounce: each call drops the pending run and reposts it, so the preview fires 450 ms after
     * the last change.
     */
    fun schedulePreview() {
        mainHandler.removeCallbacks(previewRunnable)
        mainHandler.postDelayed(previewRunnable, 450L)
    }

    override fun onDestroy() {
        // Drops a pending preview so generate does not run after the activity is destroyed.
        mainHandler.removeCallbacks(previewRunnable)
        super.onDestroy()
    }

    // Saves every generated code to the gallery; launched by WorkbenchButtonListener.
    class SaveAllBitmapsTask(private val activity: EncodeWorkbenchActivity) : suspend (CoroutineScope) -> Unit {
        /**
         * The same loop as the Save button: each file name joins the current time and the page
         * index, and the scope argument is not used.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            activity.bitmaps.forEachIndexed { index, bitmap ->
                ImageFiles.saveToGallery(activity, bitmap, "hhxs_" + System.currentTimeMillis() + "_" + index + ".png")
            }
            ToastUtil.show("已保存 ${activity.bitmaps.size} 张到相册")
        }
    }
}
