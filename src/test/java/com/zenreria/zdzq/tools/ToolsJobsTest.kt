/*
 * Walks the tools screen: the public QR entry, the password generator (copy and QR), text compare,
 * case conversion, a text file turned into multi-page QR, Wi-Fi QR and batch watermark. QR bitmaps
 * are read back with ZXing's QRCodeReader, and preview pages are passed through DecodeEngine, so
 * the checks look at what a scanner would recover. Preview pages come from the static
 * QrPreviewActivity.sPages, which each QR-producing step replaces, so every scan check runs
 * straight after its own step.
 */
package com.zenreria.zdzq.tools

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.DecodeEngine
import com.zenreria.zdzq.core.DecodeResult
import com.zenreria.zdzq.forgetFileProviderRoots
import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity
import com.zenreria.zdzq.ui.encode.QrPreviewActivity
import com.zenreria.zdzq.ui.tools.ToolsActivity
import com.zenreria.zdzq.ui.tools.WatermarkActivity
import com.zenreria.zdzq.ui.tools.WifiQrActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AndroidJUnit4::class)
class ToolsJobsTest {
    /**
     * JUnit runs forgetFileProviderRoots before each test method.
     */
    @Before
    fun forgetSharedRoots() = forgetFileProviderRoots()

    /**
     * Runs the tasks queued on the main looper so that clicks, dialogs and toasts have taken
     * effect.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun toast(): String { idle(); return ShadowToast.getTextOfLatestToast().toString() }
    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * PURE_BARCODE tells ZXing the image is an unrotated code with only a quiet zone around it, so
     * no detection step runs. An unreadable image throws NotFoundException.
     */
    private fun read(b: Bitmap): String {
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px))),
            mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }
    /** What a scanner makes of the preview pages, read in order. */
    private fun scanPages(): String? = QrPreviewActivity.sPages.map { DecodeEngine.decodeRawText(read(it), null) }
        .last().let { (it as DecodeResult.HhxsSuccess).plainText }

    @Test
    fun toolsEntriesPasswordWifiCompareTextWatermarkAndFile() {
        val a = Robolectric.buildActivity(ToolsActivity::class.java).setup().get()
        // Each tap idles afterwards, and started() pops the next recorded started intent.
        fun tap(id: Int) { a.findViewById<View>(id).performClick(); idle() }
        fun started() = shadowOf(a).nextStartedActivity

        // Public QR opens the workbench in public mode.
        tap(R.id.toolPublicQr)
        // The public entry opens the workbench with mode "public".
        started().let { assertEquals(EncodeWorkbenchActivity::class.java.name, it.component!!.className); assertEquals("public", it.getStringExtra("mode")) }

        // Password generator: copy, then as QR.
        tap(R.id.toolPassword)
        val pwd = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The generated password is 18 characters long.
        assertEquals(18, pwd.length)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("已复制", toast())
        assertEquals(pwd, (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        tap(R.id.toolPassword)
        val pwd2 = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The neutral button opens the QR preview, and scanning its pages must give back this
        // second password.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); idle()
        assertEquals(QrPreviewActivity::class.java.name, started().component!!.className)
        assertEquals(pwd2, scanPages())

        // Text compare.
        fun compare(x: String, y: String): String {
            tap(R.id.toolCompare)
            edits(dialog().window!!.decorView).zip(listOf(x, y)).forEach { (e, t) -> e.setText(t) }
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            return toast()
        }
        assertEquals("完全相同", compare("同一段", "同一段"))
        // A single trailing space counts as a difference.
        assertEquals("存在差异", compare("同一段", "同一段 "))

        // Text tools: upper case and copy.
        tap(R.id.toolText)
        edits(dialog().window!!.decorView).single().setText("Mixed Case")
        // Row 1 is expected to upper-case the text and copy it to the clipboard.
        dialog().listView.performItemClick(null, 1, 0); idle()
        assertEquals("MIXED CASE", (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())

        // Local text file → QR pages that scan back to the file's text.
        tap(R.id.toolFile)
        val req = shadowOf(a).nextStartedActivityForResult
        // 400 repeats of four characters make 1600 characters, which is enough to need at least
        // two pages.
        val text = "文件片段".repeat(400)
        val f = File(a.cacheDir, "t.txt").apply { writeText(text) }
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f))); idle()
        assertEquals(QrPreviewActivity::class.java.name, started().component!!.className)
        assertTrue(QrPreviewActivity.sPages.size >= 2)
        assertEquals(text, scanPages())

        // Wi-Fi QR: generate, then share.
        tap(R.id.toolWifi)
        assertEquals(WifiQrActivity::class.java.name, started().component!!.className)
        val w = Robolectric.buildActivity(WifiQrActivity::class.java).setup().get()
        w.findViewById<View>(R.id.btnWifiShare).performClick()
        // Sharing before generating only shows a toast.
        assertEquals("请先生成", toast())
        // The leading and trailing spaces are expected to be trimmed, and the semicolon escaped.
        w.findViewById<EditText>(R.id.etSsid).setText(" Home;Net ")
        w.findViewById<EditText>(R.id.etWifiPwd).setText("p:w")
        w.findViewById<Spinner>(R.id.spWifiType).setSelection(1)
        w.findViewById<SwitchMaterial>(R.id.swHidden).isChecked = true
        w.findViewById<View>(R.id.btnWifiGenerate).performClick()
        assertEquals("已生成公开 WiFi 码", toast())
        // In Kotlin "\\;" is one backslash: ';' and ':' inside values are escaped, position 1
        // gives WEP, and the hidden switch adds H:true.
        assertEquals("WIFI:T:WEP;S:Home\\;Net;P:p\\:w;H:true;;", read((w.findViewById<ImageView>(R.id.ivWifiQr).drawable as BitmapDrawable).bitmap))
        w.findViewById<View>(R.id.btnWifiShare).performClick(); idle()
        // Sharing goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(w).nextStartedActivity.action)

        // Batch watermark: pick images, stamp, saved to the gallery.
        tap(R.id.toolWatermark)
        assertEquals(WatermarkActivity::class.java.name, started().component!!.className)
        val m = Robolectric.buildActivity(WatermarkActivity::class.java).setup().get()
        m.findViewById<View>(R.id.btnWmPick).performClick()
        val pick = shadowOf(m).nextStartedActivityForResult
        // A blank 400×300 PNG is enough to stamp.
        val img = File(m.cacheDir, "i.png").apply { outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(img))); idle()
        assertEquals("已选择 1 张图片", m.findViewById<TextView>(R.id.tvWmCount).text.toString())
        m.findViewById<EditText>(R.id.etWmText).setText("https://example.com")
        m.findViewById<View>(R.id.btnWmStamp).performClick()
        assertEquals("已保存 1 张水印图片到相册", toast())
        // Counts MediaStore inserts whose display name starts with hhxs_wm_, which must be exactly
        // one for the one image picked.
        assertEquals(1, shadowOf(App.get().contentResolver).insertStatements.count { it.contentValues.getAsString("_display_name").startsWith("hhxs_wm_") })
    }
}
