/*
 * Drives the settings screen end to end under Robolectric in one long test: applying a built-in
 * style template, saving every option and reading them back, Traditional Chinese labels, backup
 * export and import, vault password changes, and clearing history and data. Small helpers fetch
 * the latest dialog and toast, walk a dialog's view tree for its text fields, and open a fresh
 * SettingsActivity so that saved preferences are loaded anew. Every step shares one database and
 * preference store, so order matters: the clear steps count the single history rows the import
 * restored, and the second vault change needs the password set just before it.
 */
package com.zenreria.zdzq.settings

import com.zenreria.zdzq.idle
import com.zenreria.zdzq.waitUntil
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.backup.AppPrefs
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.switchmaterial.SwitchMaterial
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.ContactEntity
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.data.entity.DecodeHistoryEntity
import com.zenreria.zdzq.data.entity.EncodeHistoryEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.data.entity.NoteEntity
import com.zenreria.zdzq.ui.settings.SettingsActivity
import com.zenreria.zdzq.ui.settings.SettingsFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AndroidJUnit4::class)
class SettingsJobsTest {
    /**
     * A getter, so each use asks App for the database again instead of holding one captured when
     * the test class is built.
     */
    private val db get() = App.get().database()
    /**
     * Throws if no dialog has been shown yet or if the latest one is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun items(d: AlertDialog) = (0 until d.listView.adapter.count).map { d.listView.adapter.getItem(it).toString() }
    /**
     * Idles the main looper first so that work which posts the toast has run. If no toast exists,
     * the result is the string "null", and the assertion fails showing that text.
     */
    private fun toast(): String { idle(); return ShadowToast.getTextOfLatestToast().toString() }
    /**
     * Used where the work finishes off the main thread, such as export and import, so one idle
     * pass would not be enough.
     */
    private fun waitToast(s: String) = waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == s }
    /**
     * Depth-first in child order, so fields come back in layout order. The vault and compare
     * helpers depend on this order when they zip the fields with their values.
     */
    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * Titles of the active notes, taken from the flow's first emission.
     */
    private fun notes() = runBlocking { db.noteDao().observeActiveNotes().first() }.map { it.title }
    /**
     * Each call builds a new SettingsActivity, which reads the preferences as they are stored at
     * that moment.
     */
    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    /**
     * Idles after the click so the confirmation dialog is showing before its positive button is
     * pressed.
     */
    private fun confirm(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick(); idle()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun saveOptionsBackupTemplateVaultClearAndTraditional() {
        // A var, because the screen is reopened several times to prove that values were saved
        // rather than only shown.
        var a = open()
        // On a fresh install the built-in templates are there: apply one as the default QR style.
        a.findViewById<View>(R.id.btnApplyStyleTpl).performClick()
        // The template list loads asynchronously, so this waits for a showing dialog that has a
        // list.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && dialog().listView != null }
        // Assumes the DAO's first template is the dialog's row 0.
        val tpl = runBlocking { db.styleTemplateDao().observeStyleTemplates().first() }.first()
        dialog().listView.performItemClick(null, 0, 0); idle()
        assertEquals("已应用「${tpl.name}」为默认二维码样式", toast())
        // Or-ing with 0xFF000000 forces full alpha: a stored fgColor of 0x112233 reads back as
        // 0xFF112233.
        assertEquals(tpl.fgColor or 0xFF000000.toInt(), AppPrefs.getFgColor(a))

        // Save every option, then a new screen loads them (and draws its text at the chosen size).
        val textSize = a.findViewById<TextView>(R.id.btnSaveSettings).textSize
        a.findViewById<Spinner>(R.id.spTheme).setSelection(1)
        a.findViewById<Spinner>(R.id.spFont).setSelection(2)
        a.findViewById<Spinner>(R.id.spBubble).setSelection(1)
        a.findViewById<Spinner>(R.id.spEc).setSelection(3)
        a.findViewById<Spinner>(R.id.spCrypto).setSelection(1)
        a.findViewById<Spinner>(R.id.spPayload).setSelection(1)
        for (id in listOf(R.id.swAutoSession, R.id.swTraditional)) a.findViewById<SwitchMaterial>(id).isChecked = true
        for (id in listOf(R.id.swPublic, R.id.swAdPersonal)) a.findViewById<SwitchMaterial>(id).isChecked = false
        a.findViewById<EditText>(R.id.etChunk).setText("5000")
        a.findViewById<View>(R.id.btnSaveSettings).performClick()
        assertEquals("设置已保存", toast())
        val p = AppPrefs.getPrefs(a)
        // Spinner positions map to stored values: font position 2 becomes the scale 1.15f and EC
        // position 3 becomes "H". The typed chunk of 5000 is expected to be stored as 2000.
        assertEquals(listOf("dark", 1.15f, "square", "H", "cbc", "protobuf", 2000),
            listOf(p.getString("theme", null), p.getFloat("font_scale", 0f), p.getString("bubble", null), AppPrefs.getEcLevel(a),
                p.getString("crypto_algo", null), p.getString("payload_fmt", null), p.getInt("chunk", 0)))
        a = open()
        assertEquals(listOf(1, 2, 1, 3, 1, 1), listOf(R.id.spTheme, R.id.spFont, R.id.spBubble, R.id.spEc, R.id.spCrypto, R.id.spPayload)
            .map { a.findViewById<Spinner>(it).selectedItemPosition })
        assertEquals(listOf(true, false, true, false), listOf(R.id.swAutoSession, R.id.swPublic, R.id.swTraditional, R.id.swAdPersonal)
            .map { a.findViewById<SwitchMaterial>(it).isChecked })
        // The field shows the stored 2000, not the 5000 that was typed.
        assertEquals("2000", a.findViewById<EditText>(R.id.etChunk).text.toString())
        // The new screen applies the saved 1.15 font scale, so its text draws larger than before.
        assertTrue(a.findViewById<TextView>(R.id.btnSaveSettings).textSize > textSize)

        // Traditional Chinese display, here and on the Mine page.
        assertEquals("儲存設定", a.findViewById<TextView>(R.id.btnSaveSettings).text.toString())
        // The Mine page fragment is added to the content view of the same activity so it picks up
        // the Traditional Chinese setting.
        val mine = SettingsFragment()
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        // The first child of the menuNotes row is its label.
        assertEquals("本地筆記庫", (mine.requireView().findViewById<ViewGroup>(R.id.menuNotes).getChildAt(0) as TextView).text.toString())
        // commit() writes synchronously, so the screen opened next uses simplified text, which the
        // later toast checks compare against.
        AppPrefs.getPrefs(a).edit().putBoolean("zh_hant", false).commit()
        a = open()

        // Backup export → JSON file; import restores it after the data changed.
        db.noteDao().insert(NoteEntity(title = "keep", content = "c"))
        // insertContact returns the new id, and the direct conversation and the group's member
        // list both refer to it.
        val friend = db.contactDao().insertContact(ContactEntity(nickname = "好友甲"))
        db.conversationDao().insertConversation(ConversationEntity(contactId = friend, title = "与好友甲"))
        val group = db.conversationDao().insertConversation(ConversationEntity(title = "群", isGroup = true, memberIds = "$friend"))
        db.messageDao().insert(MessageEntity(conversationId = group, direction = 1, msgType = "text", content = "成员消息"))
        db.encodeHistoryDao().insertHistory(EncodeHistoryEntity(content = "e", msgType = "text"))
        db.decodeHistoryDao().insertHistory(DecodeHistoryEntity(content = "d", msgType = "text", source = "camera"))
        a.findViewById<View>(R.id.btnExport).performClick()
        waitToast("已导出")
        // The export dialog's message ends with the file path, so the last space-separated token
        // is taken as the path.
        val file = File(dialog().findViewById<TextView>(android.R.id.message)!!.text.toString().substringAfterLast(' ').trim())
        assertTrue(file.path, file.exists())
        assertEquals("keep", JSONObject(file.readText()).getJSONArray("notes").getJSONObject(0).getString("title"))
        // Added after the export, so getting only "keep" back shows that the import replaces notes
        // instead of merging them.
        db.noteDao().insert(NoteEntity(title = "later", content = "c"))
        a.findViewById<View>(R.id.btnImport).performClick(); idle()
        // Import starts a GET_CONTENT picker for result, and receiveResult answers it with the
        // exported file's URI.
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, req.intent.action)
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitToast("导入成功")
        assertEquals(listOf("keep"), notes())
        // The conversations point at the friend as imported, not at its old id.
        val imported = runBlocking { db.contactDao().observeAllContacts().first() }.single().id
        val convs = runBlocking { db.conversationDao().observeConversations().first() }.associateBy { it.title }
        assertEquals(imported, convs["与好友甲"]!!.contactId)
        // memberIds is an id string and must be rewritten to the imported id as well.
        assertEquals("$imported", convs["群"]!!.memberIds)
        // Each history comes back into its own table, and the group's message into the restored group.
        assertEquals(listOf("e"), runBlocking { db.encodeHistoryDao().observeAll().first() }.map { it.content })
        assertEquals(listOf("d"), runBlocking { db.decodeHistoryDao().observeAll().first() }.map { it.content })
        // The message is looked up under the restored group's id, not under the group id from
        // before the import.
        assertEquals(listOf("成员消息"), runBlocking { db.messageDao().observeConversationMessages(convs["群"]!!.id).first() }.map { it.content })

        // Vault password: set, then change (the old one is asked for).
        fun vault(vararg s: String) {
            a.findViewById<View>(R.id.btnVaultPwd).performClick(); idle()
            val d = dialog(); edits(d.window!!.decorView).zip(s).forEach { (e, t) -> e.setText(t) }
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        vault("pw1", "pw1"); assertEquals("保险箱密码已更新", toast())
        // A wrong current password is rejected, so pw1 stays in force.
        vault("bad", "pw2", "pw2"); assertEquals("当前密码错误", toast())
        // The two new entries differ, so nothing changes.
        vault("pw1", "pw2", "pw3"); assertEquals("两次新密码不一致", toast())
        // This succeeds and leaves pw2 as the vault password.
        vault("pw1", "pw2", "pw2"); assertEquals("保险箱密码已更新", toast())

        // Clear encode history, decode history (one row each, as imported), all data.
        confirm(a, R.id.btnClearEncode)
        // Clearing runs off the main thread, so this polls. The decode table still holds its one
        // imported row.
        waitUntil { runBlocking { db.encodeHistoryDao().observeAll().first() }.isEmpty() }
        assertEquals(1, runBlocking { db.decodeHistoryDao().observeAll().first() }.size)
        confirm(a, R.id.btnClearDecode)
        waitUntil { runBlocking { db.decodeHistoryDao().observeAll().first() }.isEmpty() }
        // Clearing both histories leaves the notes alone.
        assertEquals(listOf("keep"), notes())
        confirm(a, R.id.btnClearAll)
        waitToast("已清空全部数据")
        assertEquals(emptyList<String>(), notes())
        // Clearing all data still leaves the style templates in place.
        assertTrue(runBlocking { db.styleTemplateDao().observeStyleTemplates().first() }.isNotEmpty())
    }
}
