/*
 * Lets the user edit a QR code style (colours, gradient, error-correction level, size, margin and
 * logo), preview it, store it as the global style, and save, load or delete named templates.
 * onCreate fills the widgets from stored preferences. buildStyle reads them back into a QrStyle
 * with fallbacks, and renderPreview and applyStyle both go through it. The template functions
 * suspend on the database and run inside lifecycleScope. logoBitmap is the only logo state: it is
 * loaded from the saved path, replaced by the picker callback or cleared, and passed into every
 * built style.
 */
package com.zenreria.zdzq.ui.style

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenreria.zdzq.App
import androidx.activity.result.contract.ActivityResultContracts.GetContent as GetContentContract
import com.zenreria.zdzq.core.PayloadCodec
import com.zenreria.zdzq.core.QrEcLevel
import com.zenreria.zdzq.core.QrEngine
import com.zenreria.zdzq.core.QrStyle
import com.zenreria.zdzq.data.entity.StyleTemplateEntity
import app.backup.AppPrefs
import com.zenreria.zdzq.ui.ActivityCallbacks
import base.BaseActivity
import app.util.ToastUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.io.File

class StyleWorkshopActivity : BaseActivity() {
    /**
     * Spinner positions index straight into this list in buildStyle. A stored size missing from
     * it, such as 700, falls back to position 2 (800px).
     */
    @JvmField val sizeOptions = listOf(400, 600, 800, 1000, 1200)
    /**
     * Same lookup as sizeOptions: a stored margin not in the list falls back to position 2, which
     * is margin 2.
     */
    @JvmField val marginOptions = listOf(0, 1, 2, 3, 4)
    /**
     * A null value means no logo. It goes into the preview and global style, but templateSaver
     * never stores it.
     */
    @JvmField var logoBitmap: Bitmap? = null
    // ActivityCallbacks kind 4 also saves the logo under "logo_path", which QrStyleLoader reads for every code.
    @JvmField val pickLogo: ActivityResultLauncher<String> = registerForActivityResult(GetContentContract()) { uri -> ActivityCallbacks(4, this).onActivityResult(uri) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_style_workshop)
        findViewById<TextView>(R.id.btnBack).setOnClickListener { finish() }
        // The mask drops the alpha byte, so 0xFF112233 shows as "#112233". A six-digit value
        // parses back as fully opaque.
        findViewById<EditText>(R.id.etFg).setText("#%06X".format(AppPrefs.getFgColor(this) and 0xFFFFFF))
        findViewById<EditText>(R.id.etBg).setText("#%06X".format(AppPrefs.getBgColor(this) and 0xFFFFFF))
        findViewById<EditText>(R.id.etEye).setText("#%06X".format(AppPrefs.getEyeColor(this) and 0xFFFFFF))
        findViewById<EditText>(R.id.etGradEnd).setText("#%06X".format(AppPrefs.getGradEndColor(this) and 0xFFFFFF))
        findViewById<SwitchMaterial>(R.id.swGrad).isChecked = AppPrefs.getPrefs(this).getBoolean("grad", false)
        val ecSpinner = findViewById<Spinner>(R.id.spEc)
        val ecLevels = listOf("L", "M", "Q", "H")
        ecSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, ecLevels)
        val savedEc = AppPrefs.getEcLevel(this)
        // Position 1 is "M", used when the stored level is not one of the four listed.
        ecSpinner.setSelection(ecLevels.indexOf(savedEc).let { if (it < 0) 1 else it })

        val sizeSpinner = findViewById<Spinner>(R.id.spSize)
        sizeSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, sizeOptions.map { "${it}px" })
        val savedSize = getSharedPreferences("hhxs_prefs", MODE_PRIVATE).getInt("qr_size", 800)
        sizeSpinner.setSelection(sizeOptions.indexOf(savedSize).let { if (it < 0) 2 else it })  // 默认800

        val marginSpinner = findViewById<Spinner>(R.id.spMargin)
        marginSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, marginOptions.map { "边距 $it" })
        val savedMargin = getSharedPreferences("hhxs_prefs", MODE_PRIVATE).getInt("qr_margin", 2)
        marginSpinner.setSelection(marginOptions.indexOf(savedMargin).let { if (it < 0) 2 else it })  // 默认2

        // logo路径保存在"hhxs_prefs"中
        val logoPath = getSharedPreferences("hhxs_prefs", MODE_PRIVATE).getString("logo_path", null)
        // The exists check skips decoding a file that was removed since its path was saved.
        if (logoPath != null && File(logoPath).exists()) {
            logoBitmap = BitmapFactory.decodeFile(logoPath)
            findViewById<ImageView>(R.id.ivLogo).setImageBitmap(logoBitmap)
        }
        findViewById<MaterialButton>(R.id.btnPickLogo).setOnClickListener {
            pickLogo.launch("image/*")
        }
        findViewById<MaterialButton>(R.id.btnClearLogo).setOnClickListener {
            logoBitmap = null
            // Removing the key means the next onCreate finds no logo path. The preview is then
            // rebuilt without a logo.
            getSharedPreferences("hhxs_prefs", MODE_PRIVATE).edit().remove("logo_path").apply()
            findViewById<ImageView>(R.id.ivLogo).apply { setImageDrawable(null); setImageResource(android.R.drawable.ic_menu_gallery) }
            renderPreview()
        }
        findViewById<MaterialButton>(R.id.btnPreview).setOnClickListener { renderPreview() }
        findViewById<MaterialButton>(R.id.btnApply).setOnClickListener { applyStyle() }
        findViewById<MaterialButton>(R.id.btnSaveTpl).setOnClickListener {
            // buildStyle runs before the coroutine body suspends, so it reads the widgets as they
            // were at the click.
            lifecycleScope.launch { templateSaver(buildStyle()) }
        }
        findViewById<MaterialButton>(R.id.btnLoadTpl).setOnClickListener {
            lifecycleScope.launch { templatePicker(ecLevels, sizeSpinner, marginSpinner, ecSpinner) }
        }
        renderPreview()  // 显示初始预览
    }

    /**
     * Any text Color.parseColor rejects, such as "#12G456" or an empty field, yields the matching
     * stored colour. A half-typed value therefore never breaks the preview.
     */
    private fun parseColor(fallback: Int, hex: String): Int = try {
        Color.parseColor(hex.trim())
    } catch (_: Exception) {
        fallback
    }

    fun buildStyle(): QrStyle {
        val fg = parseColor(AppPrefs.getFgColor(this), findViewById<EditText>(R.id.etFg).text.toString())
        val bg = parseColor(AppPrefs.getBgColor(this), findViewById<EditText>(R.id.etBg).text.toString())
        val eye = parseColor(AppPrefs.getEyeColor(this), findViewById<EditText>(R.id.etEye).text.toString())
        val gradE = parseColor(AppPrefs.getGradEndColor(this), findViewById<EditText>(R.id.etGradEnd).text.toString())
        val grad = findViewById<SwitchMaterial>(R.id.swGrad).isChecked
        // The selected position maps back to a value through the same list that built the adapter,
        // so the two must keep the same order.
        val size = sizeOptions[findViewById<Spinner>(R.id.spSize).selectedItemPosition]
        val margin = marginOptions[findViewById<Spinner>(R.id.spMargin).selectedItemPosition]
        // If no item is selected, the stored level is used. If the text is not a QrEcLevel name,
        // the level falls back to M.
        val ecText = findViewById<Spinner>(R.id.spEc).selectedItem?.toString() ?: AppPrefs.getEcLevel(this)
        val ec = try { QrEcLevel.valueOf(ecText) } catch (_: Throwable) { QrEcLevel.M }
        return QrStyle(size, margin, ec, fg, bg, eye, grad, gradE, logoBitmap)
    }

    fun renderPreview() {
        // Only the first chunk of the encoded fixed sample text is used. The payload never
        // changes, so only the style differs between previews.
        val carrier = PayloadCodec.toBase64Carrier(PayloadCodec.encodeText("火红信使样式预览").first())
        findViewById<ImageView>(R.id.ivPreview).setImageBitmap(QrEngine.encode(carrier, buildStyle()))
    }

    /**
     * Writes the colours, gradient, level, size and margin as the global defaults. The logo is
     * kept separately under "logo_path" and is not written here.
     */
    private fun applyStyle() {
        val style = buildStyle()
        AppPrefs.getPrefs(this).edit().putInt("fg", style.fgColor).apply()
        AppPrefs.getPrefs(this).edit().putInt("bg", style.bgColor).apply()
        AppPrefs.getPrefs(this).edit().putInt("eye", style.eyeColor).apply()
        AppPrefs.getPrefs(this).edit().putBoolean("grad", style.useGradient).apply()
        AppPrefs.getPrefs(this).edit().putInt("grad_end", style.gradientEnd).apply()
        AppPrefs.setEcLevel(this, style.ecLevel.name)
        // 把 size 和 margin 保存到 SharedPreferences
        AppPrefs.setQrSize(this, style.size)
        AppPrefs.setQrMargin(this, style.margin)
        ToastUtil.show("样式已应用到全局")
        renderPreview()
    }

    /** 选择模板（含内置与自定义）：选中后刷新界面并应用 */
    suspend fun templatePicker(ecLevels: List<String>, sizeSpinner: Spinner, marginSpinner: Spinner, ecSpinner: Spinner) {
        // Built-in templates are ensured first, so an emptied table gets them back before it is
        // read. first() takes one snapshot of the flow rather than observing it.
        App.get().db.ensureBuiltinTemplates()
        val dao = App.get().db.styleTemplateDao()
        val templates = dao.observeStyleTemplates().first()
        if (templates.isEmpty()) { ToastUtil.show("暂无模板，已尝试恢复内置"); return }
        // The names array keeps the order of templates, so the dialog's `which` index maps
        // straight back to an entity.
        val names = templates.map { if (it.builtin) "${it.name}（内置）" else it.name }.toTypedArray()
        AlertDialog.Builder(this).setTitle("选择模板（长按可删自定义）")
            .setItems(names) { _, which ->
                val t = templates[which]
                findViewById<EditText>(R.id.etFg).setText(String.format("#%06X", t.fgColor and 0xFFFFFF))
                findViewById<EditText>(R.id.etBg).setText(String.format("#%06X", t.bgColor and 0xFFFFFF))
                findViewById<EditText>(R.id.etEye).setText(String.format("#%06X", t.eyeColor and 0xFFFFFF))
                findViewById<SwitchMaterial>(R.id.swGrad).isChecked = t.useGradient
                findViewById<EditText>(R.id.etGradEnd).setText(String.format("#%06X", t.gradientEnd and 0xFFFFFF))
                // Uses the same fallback positions as onCreate: an unknown level goes to M, size
                // to 800px and margin to 2.
                ecSpinner.setSelection(ecLevels.indexOf(t.ecLevel).let { if (it < 0) 1 else it })
                sizeSpinner.setSelection(sizeOptions.indexOf(t.size).let { if (it < 0) 2 else it })
                marginSpinner.setSelection(marginOptions.indexOf(t.margin).let { if (it < 0) 2 else it })
                // Choosing a template does more than fill the form: applyStyle stores it globally
                // at once and refreshes the preview.
                applyStyle()
                ToastUtil.show("模板「${t.name}」已选择并应用")
            }
            .setNeutralButton("管理删除") { _, _ -> lifecycleScope.launch { templateDeleteLoader() } }
            .setNegativeButton("关闭", null).show()
    }

    suspend fun templateDeleteLoader() {
        // Takes a fresh snapshot, so templates saved after the picker opened are included.
        val templates = App.get().db.styleTemplateDao().observeStyleTemplates().first()
        // Only templates not marked builtin are offered, so built-in ones cannot be deleted from
        // here.
        val custom = templates.filter { !it.builtin }
        if (custom.isEmpty()) { ToastUtil.show("没有可删除的自定义模板"); return }
        AlertDialog.Builder(this).setTitle("删除自定义模板")
            .setItems(custom.map { it.name }.toTypedArray()) { _, which -> lifecycleScope.launch { templateDeleter(custom, which) } }
            .setNegativeButton("取消", null).show()
    }

    private suspend fun templateDeleter(custom: List<StyleTemplateEntity>, index: Int) {
        // The entity comes from the snapshot taken when the dialog was built, so the index must
        // refer to that same list.
        App.get().db.styleTemplateDao().delete(custom[index])
        ToastUtil.show("已删除「${custom[index].name}」")
    }

    /** 把当前样式保存为自定义模板（名称为空时用"自定义"） */
    suspend fun templateSaver(style: QrStyle) {
        val dao = App.get().db.styleTemplateDao()
        // A blank or whitespace-only name becomes "自定义".
        val typed = findViewById<EditText>(R.id.etTplName).text.toString()
        val name = typed.ifBlank { "自定义" }
        // Only colours, gradient, level name, margin and size are stored. Loading a template keeps
        // whatever logo is currently set.
        dao.insert(StyleTemplateEntity(
            name = name, fgColor = style.fgColor, bgColor = style.bgColor, eyeColor = style.eyeColor,
            useGradient = style.useGradient, gradientEnd = style.gradientEnd, ecLevel = style.ecLevel.name,
            margin = style.margin, size = style.size
        ))
        ToastUtil.show("模板已保存")
    }
}
