/*
 * Walks the encode hub and EncodeWorkbenchActivity through every mode under Robolectric. Hub
 * entries start the workbench with a mode extra, and each mode's preview is decoded back with
 * readQr. The helpers advance the main-looper clock past the live preview's delay and count encode
 * history rows to tell when a generation has finished. They also read gallery inserts from the
 * shadow content resolver. Batch mode then hands its codes to QrPreviewActivity, whose pages are
 * stepped through, saved and shared.
 */
package com.zenreria.zdzq.encode

import com.zenreria.zdzq.idle
import com.zenreria.zdzq.waitUntil
import com.zenreria.zdzq.readQr
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.DecodeResult
import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity
import com.zenreria.zdzq.ui.encode.QrPreviewActivity
import com.zenreria.zdzq.ui.main.MainActivity
import com.zenreria.zdzq.ui.style.StyleWorkshopActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.zenreria.zdzq.forgetFileProviderRoots
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(AndroidJUnit4::class)
class EncodeJobsTest {
    @Before
    fun forgetSharedRoots() = forgetFileProviderRoots()

    private val app get() = App.get()

    /** Lets [ms] of the user's time pass (the live preview waits 450 ms after the last edit). */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Reads the first emission of the encode history, blocking.
     */
    private fun history() = runBlocking { app.database().encodeHistoryDao().observeAll().first() }
    /**
     * Returns the display names of every insert into the shadow content resolver, which stands for
     * the images saved to the gallery.
     */
    private fun galleryNames() = shadowOf(app.contentResolver).insertStatements.map { it.contentValues.getAsString("_display_name") }
    /**
     * Returns null when no image is shown or when the drawable is not a BitmapDrawable.
     */
    private fun shown(iv: ImageView): Bitmap? = (iv.drawable as? BitmapDrawable)?.bitmap
    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }

    private fun toast(): String { idle(); return ShadowToast.getTextOfLatestToast().toString() }

    /** Taps 生成 right away (no wait for the live preview) and returns what a scanner reads off the preview. */
    private fun generate(a: EncodeWorkbenchActivity, password: String? = null): DecodeResult {
        // Counts the history rows before the tap and waits for exactly one more, so the preview is
        // read only after this generation has been stored. later(500) moves the clock past the 450
        // ms preview delay first.
        val rows = history().size
        click(a, R.id.btnGenerate)
        later(500)
        waitUntil { history().size == rows + 1 }
        return readQr(shown(a.findViewById(R.id.ivPreview))!!, password)
    }

    private fun text(r: DecodeResult) = (r as DecodeResult.HhxsSuccess).plainText

    @Test
    fun hubWorkbenchModesGenerateSaveShareAndPreviewPager() {
        // Hub: each entry opens the workbench in its mode once the (absent) video ad closes.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_encode
        idle()
        val hub = main.supportFragmentManager.findFragmentByTag("encode")!!.requireView()
        // associate keeps insertion order, so the keys follow the click order checked below.
        // Taking each intent with nextStartedActivity lets the next peek see only the new launch.
        val opened = listOf(
            R.id.entryText, R.id.entryEncrypt, R.id.entryNote, R.id.entryContact,
            R.id.entryClipboard, R.id.entryBatch, R.id.entryImage, R.id.entryPublic
        ).associate { id ->
            hub.findViewById<View>(id).performClick()
            waitUntil { shadowOf(main).peekNextStartedActivity() != null }
            val next = shadowOf(main).nextStartedActivity
            assertEquals(EncodeWorkbenchActivity::class.java.name, next.component!!.className)
            next.getStringExtra("mode")!! to next
        }
        assertEquals(listOf("text", "encrypt", "note", "contact", "clipboard", "batch", "image", "public"), opened.keys.toList())
        hub.findViewById<View>(R.id.entryStyle).performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(StyleWorkshopActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Builds a fresh workbench from the intent that was recorded for the given mode.
        fun open(mode: String) = Robolectric.buildActivity(EncodeWorkbenchActivity::class.java, opened[mode]).setup().get()

        // Text: live preview after typing; 生成 tapped at once after more typing still generates.
        val wb = open("text")
        assertEquals("文本消息编码", wb.findViewById<TextView>(R.id.tvEncodeTitle).text.toString())
        type(wb, R.id.etContent, "你好")
        // 500 ms is longer than the 450 ms delay, so the preview appears without tapping 生成.
        later(500)
        waitUntil { shown(wb.findViewById(R.id.ivPreview)) != null }
        assertEquals("你好", text(readQr(shown(wb.findViewById(R.id.ivPreview))!!)))
        type(wb, R.id.etContent, "你好，世界")
        // The new text has not waited out the delay, so 生成 itself must encode the latest text.
        assertEquals("你好，世界", text(generate(wb)))
        assertEquals("生成成功", toast())
        click(wb, R.id.btnSave)
        assertEquals("已保存 1 张到相册", toast())
        // One save writes one image, whose name starts with hhxs_.
        assertTrue(galleryNames().single().startsWith("hhxs_"))
        click(wb, R.id.btnShare)
        // Sharing goes through a chooser, and the real intent is its EXTRA_INTENT. It uses
        // ACTION_SEND_MULTIPLE even for a single image.
        val share = shadowOf(wb).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertEquals(1, share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)

        // Encrypt: a password is required; the code asks for it and shows the hint.
        val enc = open("encrypt")
        type(enc, R.id.etContent, "机密")
        click(enc, R.id.btnGenerate)
        assertEquals("请设置访问口令", toast())
        type(enc, R.id.etPassword, "pw1234")
        type(enc, R.id.etPasswordHint, "生日")
        val locked = generate(enc) as DecodeResult.HhxsSuccess
        assertTrue(locked.needPassword)
        assertEquals("生日", locked.passwordHint)
        // The same preview decodes in full when the password is given.
        assertEquals("机密", text(readQr(shown(enc.findViewById(R.id.ivPreview))!!, "pw1234")))

        // Note, contact card, clipboard, public.
        val note = open("note")
        type(note, R.id.etTitle, "标题")
        type(note, R.id.etContent, "正文")
        assertEquals("正文", (generate(note) as DecodeResult.HhxsSuccess).note!!.content)
        val card = open("contact")
        // In contact mode etTitle supplies the name and etContent the nickname, as the assertions
        // below show.
        type(card, R.id.etTitle, "张三")
        type(card, R.id.etContent, "小张")
        type(card, R.id.etPhone, "13800000000")
        (generate(card) as DecodeResult.HhxsSuccess).contact!!.let {
            assertEquals("张三", it.name); assertEquals("小张", it.nickname); assertEquals("13800000000", it.phone)
        }
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("c", "剪贴板文字"))
        assertEquals("剪贴板文字", text(generate(open("clipboard"))))
        val pub = open("public")
        type(pub, R.id.etContent, "https://example.com")
        // Public mode produces an ordinary QR code, which decodes as PublicQr carrying the raw
        // text.
        assertEquals("https://example.com", (generate(pub) as DecodeResult.PublicQr).content)

        // Image: tap the field, pick a picture from the album, generate.
        val img = open("image")
        // Tapping the field starts an image picker instead of editing the text.
        img.findViewById<View>(R.id.etContent).performClick()
        val file = File(app.cacheDir, "pick.png").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(img).receiveResult(shadowOf(img).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(img).clearNextStartedActivities()
        // Once the picked image has loaded, the field shows a label that starts with "[已选图片".
        waitUntil { img.findViewById<EditText>(R.id.etContent).text.startsWith("[已选图片") }
        assertTrue((generate(img) as DecodeResult.HhxsSuccess).rawBytes!!.isNotEmpty())

        // Batch: three lines → three codes in the preview pager.
        val batch = open("batch")
        type(batch, R.id.etContent, "一\n二\n三")
        // Each line becomes one code, and the preview shows the first.
        assertEquals("一", text(generate(batch)))
        waitUntil { shadowOf(batch).peekNextStartedActivity() != null }
        // Every mode has stored one history row under its own msgType.
        assertEquals(setOf("text", "encrypt", "note", "contact", "clipboard", "public", "image", "batch"), history().map { it.msgType }.toSet())
        val pagerIntent = shadowOf(batch).nextStartedActivity
        assertEquals("批量 3 张", pagerIntent.getStringExtra("hint"))
        val pv = Robolectric.buildActivity(QrPreviewActivity::class.java, pagerIntent).setup().get()
        // sPages is read after the pager's intent was started and holds the three page bitmaps.
        val pages = QrPreviewActivity.sPages
        fun page() = pv.findViewById<TextView>(R.id.tvPage).text.toString()
        assertEquals("1 / 3", page())
        // Three taps from page 1 stop at page 3, so btnNext does not go past the last page.
        repeat(3) { click(pv, R.id.btnNext) }
        assertEquals("3 / 3", page())
        assertEquals("三", text(readQr(shown(pv.findViewById(R.id.ivQr))!!)))
        click(pv, R.id.btnPrev)
        assertEquals("2 / 3", page())
        // The pager shows the very Bitmap object held in sPages.
        assertSame(pages[1], shown(pv.findViewById(R.id.ivQr)))
        click(pv, R.id.btnSave)
        assertEquals("已保存", toast())
        click(pv, R.id.btnSaveAll)
        assertEquals("已全部保存", toast())
        assertEquals(listOf("hhxs_part_1.png", "hhxs_part_2.png", "hhxs_part_3.png"), galleryNames().takeLast(3))
        // Save writes page 2, and Save all writes the three hhxs_part_N images. Together with the
        // workbench save earlier, that makes five inserts.
        assertEquals(5, galleryNames().size)
        click(pv, R.id.btnShare)
        val one = shadowOf(pv).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Sharing a single page uses ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, one.action)
        click(pv, R.id.btnBack)
        assertTrue(pv.isFinishing)
    }
}
