/*
 * Provides the note editor screen, which loads a stored note into its title, content and tag
 * fields and lets the user format text, attach one image, save, move it into or out of the vault,
 * or share it as QR codes. onCreate wires each toolbar button to an external listener object and
 * starts an asynchronous load from the note DAO. The public fields noteId, inVault and imagePath
 * hold the editor's state for that outside code. NoteQrTask turns the current fields plus a
 * shrunken JPEG of the image into chunked payloads and hands the rendered codes to
 * QrPreviewActivity.
 */
package com.zenreria.zdzq.ui.note

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import app.backup.ChineseConverter
import app.backup.ImageFiles
import app.chat.ToolClickDispatcher
import app.encode.ClickDispatcher
import app.ui.note.DispatchClickListener
import app.ui.note.NoteActionListener
import app.ui.note.NoteToolbarListener
import com.google.android.material.button.MaterialButton
import com.zenreria.zdzq.App
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.zenreria.zdzq.core.NoteCard
import com.zenreria.zdzq.core.PayloadCodec
import com.zenreria.zdzq.core.QrEngine
import com.zenreria.zdzq.ui.encode.QrPreviewActivity
import app.util.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import base.BaseActivity
import ui.clicks.MultiActionClickListener
import java.io.ByteArrayOutputStream
import java.io.File

class NoteEditActivity : BaseActivity() {

    /**
     * Stays at DEFAULT_VALUE (0) when the launching intent has no "id" extra.
     */
    @JvmField var noteId = DEFAULT_VALUE.toLong()
    @JvmField var inVault = false
    /**
     * Empty means no image; holds one absolute file path, so a newly inserted image replaces the
     * previous one.
     */
    @JvmField var imagePath = ""

    /**
     * GetContent delivers null when the picker is cancelled, in which case nothing is inserted.
     */
    @JvmField val pickImageLauncher = registerForActivityResult(GetContent()) callback@{ uri ->
        val target = uri ?: return@callback
        insertImage(target)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_note_edit)
        // Runs after setContentView so the whole inflated view tree is there to convert.
        ChineseConverter.applyTraditionalChinese(this, findViewById(android.R.id.content))
        noteId = intent.getLongExtra("id", DEFAULT_VALUE.toLong())

        findViewById<TextView>(R.id.btnBack).setOnClickListener(
            MultiActionClickListener(6, this)
        )

        val text = findViewById<EditText>(R.id.etContent)

        findViewById<MaterialButton>(R.id.btnFmtH).setOnClickListener(
            DispatchClickListener(this, 0, text)
        )

        findViewById<MaterialButton>(R.id.btnFmtBold).setOnClickListener(
            ClickDispatcher(this, 2, text)
        )

        findViewById<MaterialButton>(R.id.btnFmtList).setOnClickListener(
            NoteToolbarListener(this, text, 0)
        )

        findViewById<MaterialButton>(R.id.btnFmtHr).setOnClickListener(
            DispatchClickListener(this, 1, text)
        )

        findViewById<MaterialButton>(R.id.btnFmtImage).setOnClickListener(
            NoteActionListener(this, 0)
        )

        findViewById<MaterialButton>(R.id.btnFmtPreview).setOnClickListener(
            NoteToolbarListener(text, this)
        )

        // The load is asynchronous, so the fields below are only filled once the query completes;
        // if no note matches noteId the coroutine returns early and the editor stays empty.
        lifecycleScope.launch {
            val note = App.AppComponent.get().database().noteDao().getNoteById(noteId) ?: return@launch
            inVault = note.inVault
            imagePath = note.imagePath
            findViewById<EditText>(R.id.etTitle).setText(note.title)
            text.setText(note.content)
            findViewById<EditText>(R.id.etTags).setText(note.tags)
            // The vault button label reflects the loaded flag, one label for each state.
            findViewById<MaterialButton>(R.id.btnVault).text = if (note.inVault) "移出保险箱" else "移入保险箱"
            // A stale path to a deleted file is kept in imagePath but not displayed.
            if (note.imagePath.isNotBlank() && File(note.imagePath).exists()) {
                showImage(note.imagePath)
            }
        }

        findViewById<MaterialButton>(R.id.btnSave).setOnClickListener(
            ToolClickDispatcher(this, 2)
        )

        findViewById<MaterialButton>(R.id.btnVault).setOnClickListener(
            NoteActionListener(this, 1)
        )

        findViewById<MaterialButton>(R.id.btnQr).setOnClickListener(
            NoteToolbarListener(this, text, 2)
        )
    }

    fun insertImage(uri: Uri) {
        lifecycleScope.launch {
            // The copy into the app's "notes" folder runs off the main thread; a null result means
            // it failed and the previous imagePath is left untouched.
            val saved = withContext(Dispatchers.IO) { ImageFiles.saveUriToFile(this@NoteEditActivity, uri, "notes") }
            if (saved == null) {
                ToastUtil.show("图片保存失败")
                return@launch
            }
            imagePath = saved
            showImage(saved)
            ToastUtil.show("已插入图片")
        }
    }

    private fun showImage(path: String) {
        val imageView = findViewById<ImageView>(R.id.ivNoteImage)
        imageView.visibility = android.view.View.VISIBLE
        // Decodes the full-size file directly into the view on the calling thread.
        imageView.setImageBitmap(android.graphics.BitmapFactory.decodeFile(path))
    }

    // Encodes the note (with its image) into QR codes and opens the preview.
    class NoteQrTask(
        private val activity: NoteEditActivity,
        private val text: EditText,
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * The scope argument is ignored; implementing the suspend function type lets this object
         * be passed wherever such a block is expected.
         */
        override suspend fun invoke(scope: CoroutineScope) = encode()

        suspend fun encode() {
            val title = activity.findViewById<EditText>(R.id.etTitle).text.toString()
            val content = text.text.toString()
            val tags = activity.findViewById<EditText>(R.id.etTags).text.toString()
            // Decoding and compressing are blocking, so they run on the IO dispatcher; any failure
            // yields an empty string and the note is encoded without an image.
            val imageBase64 = withContext(Dispatchers.IO) {
            encodeImage(activity.imagePath)
            }
            // The chunk size comes from the "chunk" preference and falls back to
            // PayloadCodec.DEFAULT_CHUNK_SIZE, so the number of payload pieces depends on that
            // setting and the image size.
            val payload = PayloadCodec.encodeNote(NoteCard(title, content, tags, imageBase64), chunkSize = activity.getSharedPreferences("hhxs_prefs", android.content.Context.MODE_PRIVATE)
                .getInt("chunk", PayloadCodec.DEFAULT_CHUNK_SIZE))
            // Every payload piece is wrapped as a Base64 carrier and rendered to a QR page, and
            // the static list is filled before the preview activity is started.
            QrPreviewActivity.sPages = payload.map { QrEngine.encode(
                PayloadCodec.toBase64Carrier(
                    it
                )
            ) }
            // The hint shows the piece count only when there is more than one page.
            activity.startActivity(Intent(activity, QrPreviewActivity::class.java).putExtra("hint", if (payload.size > 1) "笔记含图，分片 ${payload.size} 张" else "笔记二维码"))
        }

        // Downscales the image to at most 480px on its longer side and returns it as JPEG Base64.
        private fun encodeImage(path: String): String {
            if (path.isBlank() || !File(path).exists()) return ""
            return try {
                // A null from decodeFile means the file is not a decodable image.
                val source = android.graphics.BitmapFactory.decodeFile(path) ?: return ""
                // For a 1920×1080 photo the scale is 480/1920 = 0.25, giving 480×270; a 400×300
                // image gets 1.2 and is kept as is. The divisor is clamped to at least 1.
                val scale = 480f / maxOf(source.width, source.height).coerceAtLeast(1)
                val bitmap = if (scale < 1f) android.graphics.Bitmap.createScaledBitmap(
                    source,
                    (source.width * scale).toInt().coerceAtLeast(1),
                    (source.height * scale).toInt().coerceAtLeast(1),
                    true
                ) else source
                val out = ByteArrayOutputStream()
                // Quality 55 keeps the payload small, and NO_WRAP keeps the Base64 text on a
                // single line with no newlines.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 55, out)
                Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
            } catch (_: Exception) {
                ""
            }
        }
    }
    companion object {
        /**
         * Sentinel note id used when no id is passed.
         */
        const val DEFAULT_VALUE = 0

        // Inserts the snippet at the cursor and moves the cursor behind it.
        @JvmStatic
        fun insertText(text: EditText, snippet: String) {
            // selectionStart is -1 without a cursor, so it is clamped to insert at the start; with
            // the cursor at 5 and a 3-character snippet the cursor ends at 8.
            val start = text.selectionStart.coerceAtLeast(0)
            text.text.insert(start, snippet)
            text.setSelection(start + snippet.length)
        }

    }
}
