/*
 * Tests the Mine tab's entries and the History screen under Robolectric. Rows are inserted
 * straight into the App database; the test then taps entries, waits for the list dialogs, and
 * checks which activities start with which extras. The Mine test relies on order: the first vault
 * entry sets the password, so the later wrong and right attempts are measured against it, and the
 * vault menu dialog is reused for both of its items. The History test lays out the RecyclerView by
 * hand before asking it for rows.
 */
package com.zenreria.zdzq.settings

import com.zenreria.zdzq.idle
import com.zenreria.zdzq.waitUntil
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.data.entity.DecodeHistoryEntity
import com.zenreria.zdzq.data.entity.EncodeHistoryEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.data.entity.NoteEntity
import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity
import com.zenreria.zdzq.ui.main.MainActivity
import com.zenreria.zdzq.ui.note.NoteEditActivity
import com.zenreria.zdzq.ui.settings.AboutActivity
import com.zenreria.zdzq.ui.settings.PrivacyActivity
import com.zenreria.zdzq.ui.settings.SettingsActivity
import com.zenreria.zdzq.ui.style.StyleWorkshopActivity
import com.zenreria.zdzq.ui.tools.HistoryActivity
import com.zenreria.zdzq.ui.tools.ToolsActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class MineJobsTest {
    private val db get() = App.get().database()
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun items(d: AlertDialog) = (0 until d.listView.adapter.count).map { d.listView.adapter.getItem(it).toString() }
    /**
     * Clicks position i, passing the view the adapter makes for that position, then idles.
     */
    private fun pick(d: AlertDialog, i: Int) { d.listView.performItemClick(d.listView.adapter.getView(i, null, d.listView), i, 0); idle() }
    /**
     * Idles first so a toast posted by pending work is counted. With no toast, toString on null
     * gives "null".
     */
    private fun toast(): String { idle(); return ShadowToast.getTextOfLatestToast().toString() }
    /**
     * The first EditText found depth-first in the view tree, or null.
     */
    private fun edit(v: View): EditText? {
        if (v is EditText) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) edit(v.getChildAt(i))?.let { return it }
        return null
    }
    /**
     * Waits for a showing list dialog that includes the label, so the list has loaded before it is
     * read.
     */
    private fun waitDialog(label: String): AlertDialog { waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && label in items(it) } == true }; return dialog() }

    @Test
    fun minePageNotesSearchVaultAndEntries() {
        val noteId = db.noteDao().insert(NoteEntity(title = "alpha", content = "第一条笔记正文"))
        // A vault note, which must not appear in the ordinary notes list.
        val vaultNote = db.noteDao().insert(NoteEntity(title = "secret", content = "v", inVault = true))
        val conv = db.conversationDao().insertConversation(ConversationEntity(title = "c"))
        // A vault message for the vault's message list.
        db.messageDao().insert(MessageEntity(conversationId = conv, direction = 0, msgType = "text", content = "藏起来的消息", inVault = true))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_mine
        idle()
        val page = main.supportFragmentManager.findFragmentByTag("mine")!!.requireView()
        fun tap(id: Int) { page.findViewById<View>(id).performClick(); idle() }
        fun started() = shadowOf(main).nextStartedActivity

        // Notes library: "+ 新建笔记" then the notes; a row opens that note.
        tap(R.id.menuNotes)
        var d = waitDialog("alpha")
        // The list holds the new-note entry and the one ordinary note; the vault note is left out.
        assertEquals(listOf("+ 新建笔记", "alpha"), items(d))
        // Position 1 is alpha, because position 0 is the new-note entry.
        pick(d, 1)
        started().let { assertEquals(NoteEditActivity::class.java.name, it.component!!.className); assertEquals(noteId, it.getLongExtra("id", 0)) }

        // Note search.
        tap(R.id.menuNoteSearch)
        d = dialog(); edit(d.window!!.decorView)!!.setText("第一条")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Search results show as "title · content".
        d = waitDialog("alpha · 第一条笔记正文")
        pick(d, 0)
        assertEquals(noteId, started().getLongExtra("id", 0))

        // Vault: first entry sets the password, a wrong one is refused, the right one opens notes/messages.
        fun openVault(pwd: String) {
            tap(R.id.menuVault)
            val v = dialog(); edit(v.window!!.decorView)!!.setText(pwd)
            v.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        }
        // The first vault entry stores "pw" as the password and goes straight to the vault menu.
        openVault("pw")
        assertEquals(listOf("保险箱笔记", "保险箱消息"), items(dialog()))
        openVault("bad")
        assertEquals("密码错误", toast())
        openVault("pw")
        val menu = dialog()
        pick(menu, 0)
        d = waitDialog("secret")
        assertEquals(listOf("+ 新建笔记", "secret"), items(d))
        pick(d, 1)
        // Other starts may be queued ahead of it, so started intents are taken until one targets
        // the note editor. If the queue runs out first, first() throws.
        val editor = generateSequence { started() }.first { it.component!!.className == NoteEditActivity::class.java.name }
        assertEquals(vaultNote, editor.getLongExtra("id", 0))
        // The vault menu dialog from the earlier pick is used again for its second item.
        pick(menu, 1)
        d = waitDialog("藏起来的消息")
        pick(d, 0)
        // Confirming on the message dialog moves the message out; the test then polls until no
        // vault messages remain.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { runBlocking { db.messageDao().observeVaultMessages().first() }.isEmpty() }
        assertEquals("已移出", toast())

        // The other entries open their screens (ad-gated ones after the stand-in's "no ad").
        for ((id, cls) in listOf(R.id.menuHistory to HistoryActivity::class.java, R.id.menuStyle to StyleWorkshopActivity::class.java,
                R.id.menuTools to ToolsActivity::class.java, R.id.menuSettings to SettingsActivity::class.java, R.id.menuAbout to AboutActivity::class.java)) {
            tap(id)
            assertEquals(cls.name, started().component!!.className)
        }
        // Privacy and agreement open the same activity, told apart by the type extra: 0 for
        // privacy and 1 for the agreement.
        for ((id, type) in listOf(R.id.menuPrivacy to 0, R.id.menuAgreement to 1)) {
            tap(id)
            started().let { assertEquals(PrivacyActivity::class.java.name, it.component!!.className); assertEquals(type, it.getIntExtra("type", -1)) }
        }
    }

    @Test
    fun historyTabsFilterExportRegenerateDelete() {
        // Two encode rows, one of them encrypted, and one decode row for the second tab.
        db.encodeHistoryDao().insertHistory(EncodeHistoryEntity(content = "hello", msgType = "text"))
        db.encodeHistoryDao().insertHistory(EncodeHistoryEntity(content = "secret", msgType = "encrypt", encrypted = true))
        db.decodeHistoryDao().insertHistory(DecodeHistoryEntity(content = "decoded", msgType = "text", source = "camera"))
        val a = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rvHistory)
        // A RecyclerView that is never measured and laid out creates no rows, so it is laid out by
        // hand at 1000 by 2000.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        // The first tab lists the two encode rows.
        waitUntil { rv.adapter!!.itemCount == 2 }

        // Filter 仅加密 then 清除筛选.
        a.findViewById<View>(R.id.btnFilter).performClick(); idle()
        // Filter item 1 keeps only the encrypted row; item 9 clears the filter and brings back
        // both rows.
        pick(dialog(), 1); assertEquals(1, rv.adapter!!.itemCount)
        a.findViewById<View>(R.id.btnFilter).performClick(); idle()
        pick(dialog(), 9); assertEquals(2, rv.adapter!!.itemCount)

        // Tap a row → 重新生成 opens the workbench with its content.
        fun row(i: Int): View { rv.measure(0, 0); rv.layout(0, 0, 1000, 2000); return rv.findViewHolderForAdapterPosition(i)!!.itemView }
        val rows = (0 until 2).map { row(it).findViewById<TextView>(R.id.tvSubtitle).text.toString() }
        // Finds the row by its subtitle instead of assuming an order. On failure the message lists
        // the subtitles.
        val secret = rows.indexOfFirst { "secret" in it }.also { assertTrue(rows.toString(), it >= 0) }
        row(secret).performClick(); idle()
        // The positive button regenerates: it opens the workbench with the row's mode and its
        // content as prefill.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        shadowOf(a).nextStartedActivity.let {
            assertEquals(EncodeWorkbenchActivity::class.java.name, it.component!!.className)
            assertEquals("encrypt", it.getStringExtra("mode")); assertEquals("secret", it.getStringExtra("prefill"))
        }

        // Export writes a file.
        a.findViewById<View>(R.id.btnExportHistory).performClick()
        // Waits for any toast, since the export finishes after the click.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("已导出", toast())

        // Long-press deletes the row.
        row(secret).performLongClick()
        // The long press removes the encrypted row; only "hello" is left in the table.
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertEquals("已删除", toast())
        assertEquals(listOf("hello"), runBlocking { db.encodeHistoryDao().observeAll().first() }.map { it.content })

        // Decode tab.
        a.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select(); idle()
        // The second tab shows the single decode row.
        assertEquals(1, rv.adapter!!.itemCount)
        assertTrue(row(0).findViewById<TextView>(R.id.tvSubtitle).text.contains("decoded"))
    }
}
