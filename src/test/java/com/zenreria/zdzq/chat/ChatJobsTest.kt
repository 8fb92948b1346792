/*
 * End-to-end Robolectric tests of the chat list and chat screens, run against the app's real
 * database. Rows are inserted through the DAOs, the UI is driven by clicks on views and dialog
 * items, and the database is polled until each change lands. The private helpers find the newest
 * AlertDialog, its list items and its EditTexts. They also lay the RecyclerView out at a fixed
 * size so rows exist to click. Each test then checks both what is shown and what is stored.
 */
package com.zenreria.zdzq.chat

import com.zenreria.zdzq.idle
import com.zenreria.zdzq.started
import com.zenreria.zdzq.waitUntil
import com.zenreria.zdzq.readQr
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.CryptoEngine
import com.zenreria.zdzq.core.DecodeResult
import com.zenreria.zdzq.data.entity.ContactEntity
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.ui.chat.ChatActivity
import com.zenreria.zdzq.ui.encode.QrPreviewActivity
import com.zenreria.zdzq.ui.main.MainActivity
import com.zenreria.zdzq.ui.scan.ScanActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.zenreria.zdzq.forgetFileProviderRoots
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer

@RunWith(AndroidJUnit4::class)
class ChatJobsTest {
    @Before
    fun forgetSharedRoots() = forgetFileProviderRoots()

    /**
     * A getter, so each use asks App for the database of the current test's application.
     */
    private val db get() = App.get().database()

    /**
     * Assumes the newest dialog is an AlertDialog; any other kind fails the cast.
     */
    private fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    private fun items(d: AlertDialog) = (0 until d.listView.adapter.count).map { d.listView.adapter.getItem(it).toString() }

    private fun pick(d: AlertDialog, label: String) {
        // Clicks by label, not position, and fails with the current labels in the message when the
        // label is absent.
        val i = items(d).indexOf(label)
        assertTrue("$label in ${items(d)}", i >= 0)
        // performItemClick needs a row view, so one is made from the adapter for that position.
        d.listView.performItemClick(d.listView.adapter.getView(i, null, d.listView), i, 0)
        idle()
    }

    private fun press(d: AlertDialog, button: Int) {
        d.getButton(button).performClick()
        idle()
    }

    /**
     * Depth-first, so the EditTexts come in layout order and index 0 is the first field in the
     * dialog.
     */
    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rows(rv: RecyclerView, id: Int): List<View> {
        idle()
        // A RecyclerView creates rows only after measure and layout; the exact 1080×4000 px size
        // leaves room for every row these tests expect.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        // Keeps only rows that hold the given view id, dropping other item views.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(id) != null }
    }

    private fun rowTexts(rv: RecyclerView, id: Int) = rows(rv, id).map { it.findViewById<TextView>(id).text.toString() }

    @Test
    fun chatListTabsNewChatSearchBatchAndRowActions() {
        val convs = db.conversationDao()
        // updatedAt 3000 before 2000: the list shows newer chats first, so 甲 comes before 乙.
        val a = convs.insertConversation(ConversationEntity(title = "甲", updatedAt = 3000))
        val b = convs.insertConversation(ConversationEntity(title = "乙", starred = true, updatedAt = 2000))
        // The only message, in 乙; the search below finds it.
        db.messageDao().insert(MessageEntity(conversationId = b, direction = 1, msgType = "text", content = "你好世界"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = main.supportFragmentManager.findFragmentByTag("chat")!!.requireView()
        val rv = root.findViewById<RecyclerView>(R.id.rvConversations)
        val tabs = root.findViewById<TabLayout>(R.id.chatTabs)
        // The list fills asynchronously, so the tests poll rather than assert once.
        waitUntil { rowTexts(rv, R.id.tvTitle) == listOf("甲", "乙") }

        // Tabs: 收藏 shows the starred one, 归档 is empty, 普通 shows both again.
        tabs.getTabAt(1)!!.select()
        waitUntil { rowTexts(rv, R.id.tvTitle) == listOf("乙") }
        tabs.getTabAt(2)!!.select()
        waitUntil { root.findViewById<View>(R.id.tvEmptyChat).visibility == View.VISIBLE }
        tabs.getTabAt(0)!!.select()
        waitUntil { rowTexts(rv, R.id.tvTitle) == listOf("甲", "乙") }

        // Open a chat by tapping its row.
        rows(rv, R.id.tvTitle)[1].performClick()
        // Row 1 is 乙; the chat is opened with its id under the extra "id".
        shadowOf(main).nextStartedActivity.let {
            assertEquals(ChatActivity::class.java.name, it.component!!.className)
            assertEquals(b, it.getLongExtra("id", 0))
        }

        // New single chat, then a group with a blank name.
        root.findViewById<View>(R.id.btnNewChat).performClick(); idle()
        // The first EditText of the new-chat dialog is the name field.
        edits(dialog().window!!.decorView)[0].setText("张三")
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        val single = shadowOf(main).nextStartedActivity
        assertEquals("张三", single.getStringExtra("title"))
        // The conversation is already stored under the typed title when the chat starts.
        assertEquals("张三", convs.getConversationById(single.getLongExtra("id", 0)).title)
        root.findViewById<View>(R.id.btnNewChat).performClick(); idle()
        // No text is set, so the group gets the default title checked below.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL)
        val group = convs.getConversationById(shadowOf(main).nextStartedActivity.getLongExtra("id", 0))
        assertEquals("本地虚拟群", group.title)
        assertTrue(group.isGroup)

        // Search messages and open the chat of the hit.
        root.findViewById<View>(R.id.btnSearchChat).performClick(); idle()
        edits(dialog().window!!.decorView)[0].setText("世界")
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        // Each search hit is listed as the conversation title, a newline and the message content.
        waitUntil { items(dialog()) == listOf("乙\n你好世界") }
        pick(dialog(), "乙\n你好世界")
        assertEquals(b, shadowOf(main).nextStartedActivity.getLongExtra("id", 0))

        // Row long-press: 收藏, then 归档 (row leaves 普通 and shows under 归档).
        fun longPress(title: String) {
            rows(rv, R.id.tvTitle).first { it.findViewById<TextView>(R.id.tvTitle).text == title }.performLongClick()
            idle()
        }
        // Waits until 甲's row is laid out before it is long-pressed.
        waitUntil { "甲" in rowTexts(rv, R.id.tvTitle) }
        longPress("甲"); pick(dialog(), "收藏")
        waitUntil { convs.getConversationById(a).starred }
        // Starring rebinds the row, so it is looked up again before the next long press.
        waitUntil { "甲" in rowTexts(rv, R.id.tvTitle) }
        longPress("甲"); pick(dialog(), "归档")
        waitUntil { "甲" !in rowTexts(rv, R.id.tvTitle) }
        assertTrue(convs.getConversationById(a).archived)
        tabs.getTabAt(2)!!.select()
        waitUntil { rowTexts(rv, R.id.tvTitle) == listOf("甲") }

        // Batch: 取消归档 lists archived chats; 归档 and 删除 list the visible ones.
        fun batch(action: String, title: String) {
            root.findViewById<View>(R.id.btnBatchChat).performClick(); idle()
            pick(dialog(), action)
            waitUntil { title in items(dialog()) }
            pick(dialog(), title)
            press(dialog(), DialogInterface.BUTTON_POSITIVE)
        }
        // 甲 is still archived from the long press above.
        batch("批量取消归档", "甲")
        waitUntil { !convs.getConversationById(a).archived }
        batch("批量归档", "乙")
        waitUntil { convs.getConversationById(b).archived }
        // After the batch, 乙 is the only archived chat.
        tabs.getTabAt(2)!!.select()
        waitUntil { rowTexts(rv, R.id.tvTitle) == listOf("乙") }
        tabs.getTabAt(0)!!.select()
        // Back on 普通, 甲 is deleted by batch, after which getConversationById returns null.
        batch("批量删除", "甲")
        waitUntil { convs.getConversationById(a) == null }

        // Row long-press 删除 removes the chat and its messages.
        tabs.getTabAt(2)!!.select()
        waitUntil { rowTexts(rv, R.id.tvTitle) == listOf("乙") }
        longPress("乙"); pick(dialog(), "删除")
        waitUntil { convs.getConversationById(b) == null }
        // Searching for the only word of 乙's message finds nothing once 乙 is gone.
        assertTrue(db.messageDao().searchMessages("世界").isEmpty())
    }

    @Test
    fun chatSendImportMessageActionsAndMoreMenu() {
        val friend = db.contactDao().insertContact(ContactEntity(nickname = "小明"))
        val id = db.conversationDao().insertConversation(ConversationEntity(title = "群", isGroup = true))
        // A vault password of 1234 is stored before the activity starts; 移入保险箱 below is confirmed
        // with it.
        val (salt, hash) = CryptoEngine.hashPassword("1234")
        App.get().getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE).edit()
            .putString("vault_salt", salt).putString("vault_hash", hash).commit()
        val act = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("id", id).putExtra("title", "群")).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rvMessages)
        val input = act.findViewById<EditText>(R.id.etInput)
        // The title shows the member count, which stays 0 until members are added.
        waitUntil { act.findViewById<TextView>(R.id.tvChatTitle).text == "群（0人）" }
        // Takes the first emission of the flow, which is the current messages in order.
        fun messages() = runBlocking { db.messageDao().observeConversationMessages(id).first() }

        // Plain send → QR preview; the message is listed and the chat's last message updated.
        input.setText("你好")
        act.findViewById<View>(R.id.btnEncodeSend).performClick()
        // The hint extra marks a plain outgoing page.
        assertEquals("我方发出", started(act, QrPreviewActivity::class.java).getStringExtra("hint"))
        assertTrue(QrPreviewActivity.sPages.isNotEmpty())
        assertEquals("", input.text.toString())
        assertEquals("你好", db.conversationDao().getConversationById(id).lastMessage)
        waitUntil { rowTexts(rv, R.id.tvMsgContent) == listOf("你好") }

        // Encrypted send with password and hint.
        act.findViewById<SwitchMaterial>(R.id.swEncryptSend).isChecked = true
        input.setText("机密")
        act.findViewById<View>(R.id.btnEncodeSend).performClick(); idle()
        // Field 0 is the password and field 1 the hint.
        edits(dialog().window!!.decorView).let { it[0].setText("pw"); it[1].setText("生日") }
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        assertEquals("加密二维码 · 我方发出", started(act, QrPreviewActivity::class.java).getStringExtra("hint"))
        (readQr(QrPreviewActivity.sPages[0], "pw") as DecodeResult.HhxsSuccess).let {
            assertEquals("机密", it.plainText); assertEquals("生日", it.passwordHint)
        }
        // Index 1 is the encrypted send; its annotation starts as empty, not null.
        messages()[1].let {
            assertTrue(it.encrypted); assertEquals("encrypted", it.msgType)
            assertEquals("生日", it.passwordHint); assertEquals("", it.annotation)
        }

        // Import a peer message: the scanner is opened for a result and what it hands back is saved.
        act.findViewById<View>(R.id.btnImportPeer).performClick()
        // receiveResult below hands this intent a result directly, so no real scan happens.
        val scan = shadowOf(act).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, scan.intent.component!!.className)
        assertTrue(scan.intent.getBooleanExtra("return_result", false))
        shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("content", "对方来信").putExtra("type", "note").putExtra("encrypted", false))
        // The import is saved as a third message, with direction 1 for the peer side.
        waitUntil { messages().size == 3 }
        assertEquals(1, messages()[2].direction); assertEquals("note", messages()[2].msgType)
        waitUntil { db.conversationDao().getConversationById(id)?.lastMessage == "对方来信" }

        // Message actions from the long-press menu of the first message.
        fun msgAction(index: Int, label: String) {
            waitUntil { rows(rv, R.id.tvMsgContent).size > index }
            rows(rv, R.id.tvMsgContent)[index].performLongClick(); idle()
            pick(dialog(), label)
        }
        msgAction(0, "复制")
        val clip = act.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("你好", clip.getItemAt(0).text)
        // Forwarding opens a preview but adds no message, so the count stays at 3.
        msgAction(0, "转发成二维码")
        started(act, QrPreviewActivity::class.java)
        assertEquals(3, messages().size)
        msgAction(0, "收藏标记")
        waitUntil { messages()[0].important }
        msgAction(0, "批注")
        edits(dialog().window!!.decorView)[0].setText("要回")
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        waitUntil { messages()[0].annotation == "要回" }
        assertEquals("你好", messages()[0].content)
        // The type line joins the type, the important flag and the annotation with ·.
        waitUntil { rows(rv, R.id.tvMsgType)[0].findViewById<TextView>(R.id.tvMsgType).text == "文本 · 重要 · 有批注" }
        // Row 1 is the encrypted message, so 你好 and 对方来信 remain.
        msgAction(1, "删除")
        waitUntil { messages().size == 2 }
        msgAction(0, "移入保险箱")
        edits(dialog().window!!.decorView)[0].setText("1234")
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        // Only the peer message stays in the chat; 你好 now belongs to the vault.
        waitUntil { messages().map { it.content } == listOf("对方来信") }
        assertEquals(listOf("你好"), runBlocking { db.messageDao().observeVaultMessages().first() }.map { it.content })

        // More menu: export text, export long image, manage members, clear.
        fun more(label: String) {
            act.findViewById<View>(R.id.btnChatMore).performClick()
            waitUntil { label in items(dialog()) }
            pick(dialog(), label)
        }
        waitUntil { rowTexts(rv, R.id.tvMsgContent) == listOf("对方来信") }
        more("导出文本")
        // The export goes to export/chat_<id>.txt under the app's external files folder.
        val file = File(act.getExternalFilesDir(null), "export/chat_$id.txt")
        waitUntil { file.exists() }
        // The line is a side tag followed by the content, so this peer message gives "[对方] 对方来信".
        assertEquals("[对方] 对方来信", file.readText())
        more("导出长截图到相册")
        // Success is detected by an insert into the shared images collection, not by reading the
        // picture.
        waitUntil { shadowOf(act.contentResolver).insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI } }
        more("管理群成员")
        // The picker lists the contacts, here only 小明.
        waitUntil { items(dialog()) == listOf("小明") }
        pick(dialog(), "小明")
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        // memberIds is stored as text, so one member gives just that contact's id.
        waitUntil { db.conversationDao().getConversationById(id)?.memberIds == "$friend" }
        assertEquals("群（1人）", act.findViewById<TextView>(R.id.tvChatTitle).text.toString())
        more("清空本会话消息")
        waitUntil { messages().isEmpty() }
        // Clearing removes the messages but keeps the conversation and its title.
        assertEquals("群", db.conversationDao().getConversationById(id).title)
        assertFalse(act.isFinishing)
    }

    @Test
    fun longImageOfALongChatKeepsItsHeightBounded() {
        val id = db.conversationDao().insertConversation(ConversationEntity(title = "长会话"))
        // All 2000 rows go in one transaction; directions alternate between 0 and 1, and createdAt
        // rises from 1000 to 2999.
        db.runInTransaction { repeat(2000) { db.messageDao().insert(MessageEntity(conversationId = id, direction = it % 2, msgType = "text", content = "第 $it 条", createdAt = 1000L + it)) } }
        val act = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("id", id).putExtra("title", "长会话")).setup().get()
        // Waits until the adapter holds every message, so the export sees the whole chat.
        waitUntil { act.adapter.messages.size == 2000 }
        val png = ByteArrayOutputStream()
        // The picture is this test's first insert, so it gets id 1.
        shadowOf(act.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png)
        act.findViewById<View>(R.id.btnChatMore).performClick()
        waitUntil { "导出长截图到相册" in items(dialog()) }
        pick(dialog(), "导出长截图到相册")
        // The toast marks the end of the save.
        waitUntil { ShadowToast.getTextOfLatestToast() == "长截图已保存到相册" }
        // The PNG header's height: the newest messages that fit, not 2000 bubbles of 116 px.
        assertTrue(ByteBuffer.wrap(png.toByteArray(), 20, 4).int in 200..16000)
    }
}
