/*
 * Fills the settings screen from stored preferences in onCreate and gives each button a listener
 * object that receives this activity. The save listener gets the spinners and the font scale list,
 * so its positions must match the ones read here. Import uses a content picker registered at
 * construction, and its result starts a coroutine on the lifecycle scope.
 */
package com.zenreria.zdzq.ui.settings

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import app.backup.AppPrefs
import app.backup.ChineseConverter
import app.chat.DialogActionListener2
import app.settings.SaveSettingsClickListener
import app.settings.SettingsActivityClickListener
import settings.SettingsOptionClickListener
import settings.SettingsToolClickListener
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenreria.zdzq.ad.TTAdManagerHolder
import base.BaseActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SettingsActivity : BaseActivity() {

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. A cancelled pick gives null and is ignored, and the import coroutine is
     * cancelled along with the activity's lifecycle scope.
     */
    @JvmField val importLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) lifecycleScope.launch { importCoroutine(this@SettingsActivity, uri) } }

    // 确认对话框帮助方法
    fun showConfirmDialog(message: String, action: () -> Unit) {
        // The action runs only through the positive button's listener, which is built with the
        // index 3; the negative button just dismisses the dialog.
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("确定", DialogActionListener2(3, action))
            .setNegativeButton("取消", null)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Runs after setContentView so the content root already holds the inflated layout.
        ChineseConverter.applyTraditionalChinese(this, findViewById(android.R.id.content))
        findViewById<TextView>(R.id.btnBack).setOnClickListener(SettingsActivityClickListener(this,0))
        // 基础设置项（主题、字体、气泡等）
        val spTheme = findViewById<Spinner>(R.id.spTheme)
        spTheme.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOf("浅色", "深色", "赤红主题"))
        // Theme and font scale are read from this prefs file, while the other options are read
        // through AppPrefs.
        val spf = getSharedPreferences("hhxs_prefs", MODE_PRIVATE)
        val cur = spf.getString("theme","light")
        // Maps stored keys to positions: "dark" gives 1, "red" gives 2, and anything else,
        // including a missing value, gives 0.
        spTheme.setSelection(if(cur=="dark") 1 else if(cur=="red") 2 else 0)


        val spFont = findViewById<Spinner>(R.id.spFont)
        val fontItems = listOf("小", "标准", "大", "更大")
        // Passed to the save listener, so its order must stay aligned with fontItems.
        val fontValues = listOf(0.85f,1.0f,1.15f,1.3f)
        spFont.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, fontItems)
        val curFont = spf.getFloat("font_scale",1.0f)
        // Matching uses exact float equality. A stored 1.15f selects 2, while an unlisted value
        // such as 1.2f gives -1 and falls back to 1, the standard size.
        spFont.setSelection(fontValues.indexOfFirst { it== curFont }.let{ if(it<0) 1 else it })


        val spBubble = findViewById<Spinner>(R.id.spBubble)
        spBubble.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOf("圆角气泡", "直角气泡"))
        val curB = AppPrefs.getPrefs(this).getString("bubble","round")
        spBubble.setSelection(if(curB=="square") 1 else 0)


        val spEc = findViewById<Spinner>(R.id.spEc)
        spEc.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOf("L","M","Q","H"))
        val curEc = AppPrefs.getEcLevel(this)
        // An unknown level yields -1 and falls back to position 0, "L".
        spEc.setSelection( listOf("L","M","Q","H").indexOf(curEc).let{ if(it<0) 0 else it } )


        // 高级（加密算法、载荷）
        val spCrypto = findViewById<Spinner>(R.id.spCrypto)
        spCrypto.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOf("AES-256-GCM（推荐）", "AES-256-CBC"))
        // A null string is treated as "gcm", and only "cbc" selects position 1.
        spCrypto.setSelection((AppPrefs.getPrefs(this).getString("crypto_algo","gcm") ?: "gcm").let { if(it=="cbc") 1 else 0 })


        val spPayload = findViewById<Spinner>(R.id.spPayload)
        spPayload.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listOf("JSON", "Protobuf 二进制"))
        // Only the exact value "protobuf" selects the binary entry; anything else shows JSON.
        spPayload.setSelection((AppPrefs.getPrefs(this).getString("payload_fmt","json") ?: "json").let { if(it=="protobuf") 1 else 0 })


        // 开关项
        findViewById<SwitchMaterial>(R.id.swAutoSession).isChecked = AppPrefs.getPrefs(this).getBoolean("auto_save_session", false)
        findViewById<SwitchMaterial>(R.id.swPublic).isChecked = AppPrefs.getPrefs(this).getBoolean("accept_public", true)
        findViewById<SwitchMaterial>(R.id.swTraditional).isChecked = AppPrefs.isZhHant(this)
        // This switch reflects the ad manager's state rather than an app preference.
        findViewById<SwitchMaterial>(R.id.swAdPersonal).isChecked= TTAdManagerHolder.getNoticeState()

        // 切块大小
        findViewById<EditText>(R.id.etChunk).setText(AppPrefs.getPrefs(this).getInt("chunk",800).toString())


        // 按钮
        findViewById<MaterialButton>(R.id.btnSaveSettings).setOnClickListener(
            SaveSettingsClickListener(spTheme, this, fontValues, spFont, spBubble, spEc, spCrypto, spPayload)
        )
        // Three listener classes are shared across these buttons, and each is built with this
        // activity and a distinct index per class.
        findViewById<MaterialButton>(R.id.btnExport).setOnClickListener(SettingsOptionClickListener(this,0))

        findViewById<MaterialButton>(R.id.btnImport).setOnClickListener(SettingsActivityClickListener(this,1))
        findViewById<MaterialButton>(R.id.btnApplyStyleTpl).setOnClickListener(SettingsToolClickListener(this,0))
        findViewById<MaterialButton>(R.id.btnVaultPwd).setOnClickListener(SettingsOptionClickListener(this,1))
        findViewById<MaterialButton>(R.id.btnClearEncode).setOnClickListener(SettingsActivityClickListener(this,2))
        findViewById<MaterialButton>(R.id.btnClearDecode).setOnClickListener(SettingsToolClickListener(this,1))
        findViewById<MaterialButton>(R.id.btnClearAll).setOnClickListener(SettingsOptionClickListener(this,2))
    }
}
