/*
 * Drives the note editor end to end under Robolectric: the format buttons, the markdown preview
 * dialog, adding an image through the content picker, exporting the note as QR pages, saving it,
 * and moving the saved note into and out of the vault. The steps share one editor instance until
 * save and one database reached through App. The id of the saved note is what the later editors
 * are opened with, so saving must come before the reopen steps. Each reopened editor loads its
 * fields after start, which is why the reopen checks poll instead of asserting at once.
 */
package com.zenreria.zdzq.note

import com.zenreria.zdzq.idle
import com.zenreria.zdzq.started
import com.zenreria.zdzq.waitUntil
import com.zenreria.zdzq.readQr
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.DecodeResult
import com.zenreria.zdzq.ui.encode.QrPreviewActivity
import com.zenreria.zdzq.ui.note.NoteEditActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(AndroidJUnit4::class)
class NoteJobsTest {
    /**
     * A getter, not a stored value, so every access asks App for its current database.
     */
    private val db get() = App.get().database()

    /**
     * Depth-first search for the first TextView whose text holds a bullet. In the preview dialog
     * that is the rendered body, because list lines render as bullets. Returns null when nothing
     * matches, and callers use !! so the test fails there.
     */
    private fun findText(v: View): TextView? = when (v) {
        is TextView -> v.takeIf { it.text.contains("•") }
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun noteEditFormatImagePreviewQrSaveAndVault() {
        val act = Robolectric.buildActivity(NoteEditActivity::class.java).setup().get()
        val content = act.findViewById<EditText>(R.id.etContent)
        // Idles after every click so work the button queued on the main thread has run before the
        // next step looks at the field.
        fun click(id: Int) { act.findViewById<View>(id).performClick(); idle() }
        act.findViewById<EditText>(R.id.etTitle).setText("周记")
        act.findViewById<EditText>(R.id.etTags).setText("生活")

        // Format buttons insert at the cursor; bold wraps the selection.
        content.setText("粗")
        // Selects the one character "粗", so the bold button wraps it and the text becomes "**粗**".
        content.setSelection(0, 1)
        click(R.id.btnFmtBold)
        // Moves the cursor to the end so each following button and typed word lands after what
        // came before. The typed inserts go at selectionStart, which is wherever the previous
        // button left the cursor.
        content.setSelection(content.length())
        click(R.id.btnFmtList)
        content.text.insert(content.selectionStart, "项")
        click(R.id.btnFmtH)
        content.text.insert(content.selectionStart, "小节")
        click(R.id.btnFmtHr)
        assertEquals("**粗**\n- 项\n## 小节\n---\n", content.text.toString())

        // Markdown preview.
        click(R.id.btnFmtPreview)
        val preview = findText((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView)!!
        // The preview drops the bold markers and the "## " prefix, shows "- " as "• ", and renders
        // "---" as a line of box-drawing dashes.
        assertEquals("粗\n• 项\n小节\n────────\n", preview.text.toString())
        val spanned = preview.text as android.text.Spanned
        // Takes the first StyleSpan and checks that it covers exactly the bolded "粗".
        assertEquals("粗", spanned.getSpans(0, spanned.length, StyleSpan::class.java).first().let { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() })

        // Insert an image through the picker.
        val png = ByteArrayOutputStream().also {
            // A 200 by 200 solid red bitmap. PNG is lossless, so the quality argument of 100 has
            // no effect.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val uri = Uri.parse("content://media/external/images/media/7")
        // Makes the activity's content resolver return these PNG bytes when the editor opens the
        // picked uri.
        shadowOf(act.contentResolver).registerInputStream(uri, png.inputStream())
        click(R.id.btnFmtImage)
        val picker = shadowOf(act).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("image/*", picker.intent.type)
        // Hands the picker's result back to the editor as if the user had chosen the registered
        // uri.
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitUntil { act.findViewById<View>(R.id.ivNoteImage).visibility == View.VISIBLE }
        // The stored image file is byte-for-byte the picked PNG.
        assertTrue(File(act.imagePath).readBytes().contentEquals(png))

        // Note → QR: the image makes it several pages.
        click(R.id.btnQr)
        val qr = started(act, QrPreviewActivity::class.java)
        // The hint's page count must match the number of pages in the static sPages list that the
        // preview screen was given.
        assertEquals("笔记含图，分片 ${QrPreviewActivity.sPages.size} 张", qr.getStringExtra("hint"))
        val results = QrPreviewActivity.sPages.map { readQr(it) }
        // Only the last page's decode has to yield the assembled note. On failure the message
        // prints every page's result.
        val scanned = results.last() as? DecodeResult.HhxsSuccess ?: throw AssertionError("$results")
        assertEquals(listOf("周记", "生活"), listOf(scanned.note!!.title, scanned.note!!.tags))
        assertTrue(scanned.note!!.imageBase64.isNotEmpty())

        // Save creates the note and closes the editor.
        click(R.id.btnSave)
        waitUntil { act.isFinishing }
        // single() also checks that exactly one active note exists after saving.
        val note = runBlocking { db.noteDao().observeActiveNotes().first() }.single()
        // inVault is turned into a string so that all five fields can be compared in one list.
        assertEquals(listOf("周记", "**粗**\n- 项\n## 小节\n---\n", "生活", act.imagePath, "false"),
            listOf(note.title, note.content, note.tags, note.imagePath, "${note.inVault}"))

        // Reopen: fields load; the vault button moves it in, and the next open offers moving it out.
        val again = Robolectric.buildActivity(NoteEditActivity::class.java, Intent().putExtra("id", note.id)).setup().get()
        waitUntil { again.findViewById<EditText>(R.id.etTitle).text.toString() == "周记" }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ivNoteImage).visibility)
        // The note was saved with inVault false, so the button offers to move it in.
        assertEquals("移入保险箱", again.findViewById<TextView>(R.id.btnVault).text.toString())
        again.findViewById<View>(R.id.btnVault).performClick()
        waitUntil { again.isFinishing }
        // The editor closes after moving the note in, and the row now has inVault set.
        assertTrue(db.noteDao().getNoteById(note.id).inVault)
        val third = Robolectric.buildActivity(NoteEditActivity::class.java, Intent().putExtra("id", note.id)).setup().get()
        waitUntil { third.findViewById<TextView>(R.id.btnVault).text.toString() == "移出保险箱" }
        third.findViewById<View>(R.id.btnVault).performClick()
        // This third editor is not waited on to finish; the test polls the database until the flag
        // is cleared.
        waitUntil { !db.noteDao().getNoteById(note.id).inVault }
    }
}
