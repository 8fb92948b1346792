/*
 * Exercises the style workshop: colour, gradient, EC level, size and margin choices drawn into the
 * preview; a logo picked from the album; applying the style globally so the encode workbench draws
 * with it; and loading, saving and deleting templates. Helpers fetch the latest dialog, click a
 * list row by its label, and collect the distinct pixel colours of the bitmap an ImageView shows.
 * Later steps depend on earlier ones: the apply step checks the logo picked before it, and the
 * final delete expects the template saved earlier to be the only user-made one.
 */
package com.zenreria.zdzq.style

import com.zenreria.zdzq.idle
import com.zenreria.zdzq.waitUntil
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.backup.AppPrefs
import app.backup.QrStyleLoader
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenreria.zdzq.App
import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity
import com.zenreria.zdzq.ui.style.StyleWorkshopActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(AndroidJUnit4::class)
class StyleJobsTest {
    /**
     * The first emission of the template flow holds both built-in and saved templates.
     */
    private fun templates() = runBlocking { App.get().database().styleTemplateDao().observeStyleTemplates().first() }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun showing() = ShadowDialog.getLatestDialog()?.isShowing == true
    private fun items(d: AlertDialog) = (0 until d.listView.adapter.count).map { d.listView.adapter.getItem(it).toString() }
    /**
     * Finds the row by its text and fails with the full item list if the label is missing.
     */
    private fun pick(d: AlertDialog, label: String) {
        val i = items(d).indexOf(label)
        assertTrue("$label in ${items(d)}", i >= 0)
        // Passes a real row view from the adapter, so a click handler that reads the view gets
        // one.
        d.listView.performItemClick(d.listView.adapter.getView(i, null, d.listView), i, 0)
        idle()
    }
    /**
     * Assumes the ImageView holds a BitmapDrawable, and throws otherwise.
     */
    private fun shown(iv: ImageView): Bitmap = (iv.drawable as BitmapDrawable).bitmap
    /**
     * The set of distinct ARGB values. A flat code with foreground, background and eye colours
     * gives exactly three.
     */
    private fun colours(b: Bitmap) = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }.toSet()
    private fun toast(): String { idle(); return ShadowToast.getTextOfLatestToast().toString() }

    @Test
    fun workshopColoursGradientEcSizeMarginLogoApplyAndTemplates() {
        val ws = Robolectric.buildActivity(StyleWorkshopActivity::class.java).setup().get()
        fun set(id: Int, s: String) = ws.findViewById<EditText>(id).setText(s)
        fun click(id: Int) { ws.findViewById<View>(id).performClick(); idle() }
        val preview = ws.findViewById<ImageView>(R.id.ivPreview)

        // Colours, gradient, EC level, size, margin → preview.
        set(R.id.etFg, "#112233"); set(R.id.etBg, "#FFFFFF"); set(R.id.etEye, "#445566"); set(R.id.etGradEnd, "#AA0000")
        ws.findViewById<SwitchMaterial>(R.id.swGrad).isChecked = false
        ws.findViewById<Spinner>(R.id.spEc).setSelection(3)
        ws.findViewById<Spinner>(R.id.spSize).setSelection(1)
        ws.findViewById<Spinner>(R.id.spMargin).setSelection(4)
        click(R.id.btnPreview)
        // Size position 1 is expected to give a 600-pixel-wide code.
        assertEquals(600, shown(preview).width)
        // Exactly three colours, so no edge blending or gradient shades appear.
        assertEquals(setOf(0xFF112233.toInt(), 0xFFFFFFFF.toInt(), 0xFF445566.toInt()), colours(shown(preview)))
        ws.findViewById<SwitchMaterial>(R.id.swGrad).isChecked = true
        click(R.id.btnPreview)
        // With the gradient on, the code blends towards the end colour, which gives many
        // intermediate values.
        assertTrue(colours(shown(preview)).size > 10)

        // Logo from the album.
        click(R.id.btnPickLogo)
        // ImageIO writes a 40×40 PNG on the JVM the test runs on. It is fed back as the album
        // pick's result.
        val file = File(ws.cacheDir, "logo.png").also { ImageIO.write(BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(ws).receiveResult(shadowOf(ws).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
        assertNotNull(ws.findViewById<ImageView>(R.id.ivLogo).drawable)

        // Apply: new codes in the workbench use the style (and the logo).
        click(R.id.btnApply)
        assertEquals("样式已应用到全局", toast())
        // EC position 3 is stored as "H" and margin position 4 as 4.
        assertEquals("H", AppPrefs.getEcLevel(ws))
        assertEquals(4, AppPrefs.getPrefs(ws).getInt("qr_margin", -1))
        val wb = Robolectric.buildActivity(EncodeWorkbenchActivity::class.java, Intent().putExtra("mode", "text")).setup().get()
        wb.findViewById<EditText>(R.id.etContent).setText("样式")
        // Advances the main looper's clock by 500 ms so that delayed preview work posted after the
        // text change can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitUntil { wb.findViewById<ImageView>(R.id.ivPreview).drawable != null }
        val code = shown(wb.findViewById(R.id.ivPreview))
        assertEquals(600, code.width)
        // The eye colour shows up in the workbench's code, so the applied style reached it.
        assertTrue(0xFF445566.toInt() in colours(code))
        // loadStyle holds a centerLogo until the clear button removes it.
        assertNotNull(QrStyleLoader.loadStyle(wb, null).centerLogo)
        click(R.id.btnClearLogo)
        assertNull(QrStyleLoader.loadStyle(wb, null).centerLogo)

        // Templates: load a built-in one (fills the fields and applies it), save the current style, delete it.
        click(R.id.btnLoadTpl)
        // Built-in templates are labelled with their name plus the "（内置）" suffix, and the list
        // loads asynchronously.
        waitUntil { showing() && items(dialog()).any { it.endsWith("（内置）") } }
        val builtin = templates().first { it.builtin }
        pick(dialog(), "${builtin.name}（内置）")
        // Formatted as # plus six upper-case hex digits with the alpha dropped: 0xFF112233 shows
        // as "#112233".
        assertEquals("#%06X".format(builtin.fgColor and 0xFFFFFF), ws.findViewById<EditText>(R.id.etFg).text.toString())
        assertEquals(builtin.fgColor or 0xFF000000.toInt(), AppPrefs.getFgColor(ws))
        set(R.id.etTplName, "我的")
        click(R.id.btnSaveTpl)
        // The saved template takes its fields from the loaded built-in, so its eye colour matches.
        waitUntil { templates().any { it.name == "我的" && !it.builtin && it.eyeColor == builtin.eyeColor } }
        click(R.id.btnLoadTpl)
        waitUntil { showing() && "我的" in items(dialog()) }
        // After the neutral button, the list is expected to hold only the user template, and
        // picking it deletes it.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitUntil { showing() && items(dialog()) == listOf("我的") }
        pick(dialog(), "我的")
        waitUntil { templates().none { it.name == "我的" } }
        // Only built-in templates remain after the delete.
        assertTrue(templates().all { it.builtin })
    }
}
