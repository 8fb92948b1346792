/*
 * Tests the scanner screen under Robolectric: the camera path with its permission and consent
 * dialogs, album and batch album reads, password lockout, collecting a code in parts, every
 * result-dialog action, and returning a scan to the chat screen. The camera sees whatever picture
 * file path is held in the system property "hhxs.camera.image". code() draws QR pictures with the
 * app's own QrEngine, and readable() retries until every frame decodes. Most steps wait on the
 * latest AlertDialog and identify it by identity, by whether it is showing, and by whether it has
 * a list. State carried between steps: the system property, cleared after each test; the file
 * counter; the App database; and the "hhxs_prefs" preferences that hold the failed-password count
 * and the time of the last failure.
 */
package com.zenreria.zdzq.scan

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import camera.CameraStandIn
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.ContactCard
import com.zenreria.zdzq.core.MessagePayloadType
import com.zenreria.zdzq.core.PayloadCodec
import com.zenreria.zdzq.core.QrEngine
import com.zenreria.zdzq.core.QrStyle
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.ui.chat.ChatActivity
import com.zenreria.zdzq.ui.main.MainActivity
import com.zenreria.zdzq.ui.note.NoteEditActivity
import com.zenreria.zdzq.ui.scan.ScanActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(AndroidJUnit4::class)
class ScanJobsTest {
    @Before
    fun forgetSharedRoots() = forgetFileProviderRoots()

    /**
     * Both are getters, so every access reads the current App instance and its database.
     */
    private val app get() = App.get()
    private val db get() = app.database()

    /**
     * Clears the picture so the next test's camera sees nothing until that test calls aim.
     */
    @After
    fun lookAway() { System.clearProperty("hhxs.camera.image") }

    /**
     * Runs the main-looper tasks that are already due, without moving the looper clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets camera frames arrive (one per [CameraStandIn.FRAME_MS]) until [cond] holds. */
    private fun waitUntil(cond: () -> Boolean) {
        // The deadline is 5000 ms of real time. Each pass moves the looper clock forward by one
        // frame interval, so the scanner receives one more frame. The 10 ms real sleep gives
        // background work time to finish, and once the deadline passes the assertion fails with
        // "timed out".
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CameraStandIn.FRAME_MS))
            if (cond()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /**
     * Numbers the picture files code0.png, code1.png and so on, so no test overwrites a file that
     * is still in use.
     */
    private var codes = 0

    /** A QR code of one HHXS frame, drawn by the app's QrEngine and saved as a picture file. */
    private fun code(frame: ByteArray): File = code(PayloadCodec.toBase64Carrier(frame))
    /**
     * Draws the text as a 400 px code and stores it as a PNG in the app's cache directory.
     */
    private fun code(text: String): File = File(app.cacheDir, "code${codes++}.png").also { f ->
        f.outputStream().use { QrEngine.encode(text, QrStyle(size = 400)).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Frames whose drawn codes zxing's detector reads: it misses about 1 clean code in 100, whatever the app does. */
    private fun readable(make: () -> List<ByteArray>): List<ByteArray> = generateSequence(make).first { frames ->
        frames.all { QrEngine.decodeBitmap(QrEngine.encode(PayloadCodec.toBase64Carrier(it), QrStyle(size = 400))) != null }
    }

    /** Holds [code] in front of the camera. */
    private fun aim(code: File) { System.setProperty("hhxs.camera.image", code.path) }

    /**
     * The cast fails if the most recent dialog is not an AlertDialog.
     */
    private fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog
    private fun message(d: AlertDialog) = d.findViewById<TextView>(android.R.id.message)!!.text.toString()
    /**
     * Reads the item labels from the list adapter, so it only works on list dialogs.
     */
    private fun items(d: AlertDialog) = (0 until d.listView.adapter.count).map { d.listView.adapter.getItem(it).toString() }
    private fun press(d: AlertDialog, button: Int) { d.getButton(button).performClick(); idle() }
    /**
     * Fails with a message that shows the actual labels when the label is missing, then clicks the
     * item at its position and idles.
     */
    private fun pick(d: AlertDialog, label: String) {
        val i = items(d).indexOf(label)
        assertTrue("$label in ${items(d)}", i >= 0)
        d.listView.performItemClick(null, i, i.toLong())
        idle()
    }
    /**
     * Returns the first EditText found depth-first in the dialog's window. The !! makes the test
     * fail when there is none.
     */
    private fun edit(d: AlertDialog): EditText {
        fun find(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(d.window!!.decorView)!!
    }
    /**
     * Null when no toast has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** The result dialog shows its action list; its 查看内容 shows the full text. */
    private fun view(d: AlertDialog): String {
        // Only the result dialog shows a list. Picking 查看内容 opens a message dialog, and its text
        // is returned.
        assertTrue(d.listView.isShown)
        pick(d, "查看内容")
        return message(dialog())
    }

    /** Waits for the next result dialog (the one with the action list) other than [old]. */
    private fun result(old: AlertDialog? = null): AlertDialog {
        // A dialog counts only if it is a different instance from old, is showing, and has a list.
        // This separates a new result dialog from the previous one and from message dialogs. With
        // old left null, any showing list dialog will do.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it !== old && it.isShowing && it.listView != null } == true }
        return dialog()
    }

    /**
     * Reads the first emission of the history flow as a snapshot.
     */
    private fun history() = runBlocking { db.decodeHistoryDao().observeAll().first() }

    /** 扫码 tab → [button] → (absent) video ad closes → the intent the hub starts. */
    private fun fromHub(button: Int): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the scan tab adds the fragment tagged "scan". Its button is clicked on that
        // fragment's view.
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_scan
        idle()
        main.supportFragmentManager.findFragmentByTag("scan")!!.requireView().findViewById<View>(button).performClick()
        // The activity starts later rather than during the click, so the test polls for it.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        // Takes the started intent off the queue, after checking that it targets ScanActivity.
        return shadowOf(main).nextStartedActivity.also { assertEquals(ScanActivity::class.java.name, it.component!!.className) }
    }

    /** Opens the camera scanner with the permission already granted and accepts the consent dialog. */
    private fun camera(intent: Intent = Intent(app, ScanActivity::class.java)): ScanActivity {
        // Granting the permission before the activity is built means no permission request is
        // made, so the first dialog is the consent dialog that is accepted below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = Robolectric.buildActivity(ScanActivity::class.java, intent).setup().get()
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        return scan
    }

    @Test
    fun cameraScanFromHubAsksPermissionThenShowsResultAndHistoryRow() {
        // No permission is granted yet, so the explanation dialog titled 相机权限说明 appears first.
        val scan = Robolectric.buildActivity(ScanActivity::class.java, fromHub(R.id.btnOpenCamera)).setup().get()
        // The picture is set before permission is granted; frames only start once the camera
        // opens.
        aim(code(readable { PayloadCodec.encodeText("相机扫到的消息") }[0]))
        assertEquals("相机权限说明", dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        press(dialog(), DialogInterface.BUTTON_POSITIVE)
        assertEquals(Manifest.permission.CAMERA, shadowOf(scan).lastRequestedPermission.requestedPermissions.single())
        // The grant is recorded on the shadow before the callback, so any permission check inside
        // the callback sees it as granted. The callback is called by hand with request code 100.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        scan.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))

        val d = result()
        // The action list a plain text message gets.
        assertEquals(listOf("查看内容", "复制文本", "保存至虚拟会话", "保存为本地笔记", "导出文本文件"), items(d))
        assertEquals("相机扫到的消息", view(d))
        waitUntil { history().isNotEmpty() }
        history().first().let { assertEquals("相机扫到的消息", it.content); assertEquals("text", it.msgType); assertEquals("camera", it.source) }
    }

    @Test
    fun albumScanFromHubReadsThePickedPictureAndOpensItsLink() {
        val scan = Robolectric.buildActivity(ScanActivity::class.java, fromHub(R.id.btnOpenAlbum)).setup().get()
        val picker = shadowOf(scan).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // The picked picture is a file uri of a code holding a plain URL rather than an HHXS
        // frame.
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(code("https://example.com/hhxs"))))
        idle()
        val d = dialog()
        assertTrue(d.listView.isShown)
        // Reading the picture writes exactly one history row, tagged "album".
        history().single().let { assertEquals("https://example.com/hhxs", it.content); assertEquals("album", it.source) }
        pick(d, "打开链接")
        // 打开链接 starts an ACTION_VIEW intent for the scanned URL.
        val view = shadowOf(scan).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com/hhxs", view.dataString)
    }

    @Test
    fun batchAlbumScanFromHubReadsEveryPictureAndTalliesThem() {
        val scan = Robolectric.buildActivity(ScanActivity::class.java, fromHub(R.id.btnOpenAlbumBatch)).setup().get()
        val picker = shadowOf(scan).nextStartedActivityForResult.intent
        // A picture without a code in the middle: the pictures after it are still read; a public code gets its row too.
        val blank = File(app.cacheDir, "blank.png").also { ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", it) }
        // Four pictures in order: a text frame, the blank picture, a plain URL, and another text
        // frame. That gives three successes and one failure.
        val files = listOf(code(readable { PayloadCodec.encodeText("第一张") }[0]), blank, code("https://example.com/hhxs"), code(readable { PayloadCodec.encodeText("第二张") }[0]))
        // A multi-picture pick arrives as ClipData. The first uri creates it, with an empty label,
        // and the rest are added as items.
        val pictures = ClipData.newRawUri("", Uri.fromFile(files[0]))
        files.drop(1).forEach { pictures.addItem(ClipData.Item(Uri.fromFile(it))) }
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, Intent().apply { clipData = pictures })
        waitUntil { scan.findViewById<TextView>(R.id.tvScanHint).text.toString() == "批量完成：成功 3 · 失败 1" }
        // Sorted so the check does not depend on the order in which the pictures were processed.
        assertEquals(listOf("https://example.com/hhxs", "第一张", "第二张"), history().map { it.content }.sorted())
        assertEquals(setOf("album_batch"), history().map { it.source }.toSet())
    }

    @Test
    fun passwordDialogCountsWrongPasswordsAndDecryptsWithTheRightOne() {
        val scan = camera()
        // The frame carries both a password and a hint, and the dialog shows the hint above the
        // remaining-attempt count.
        aim(code(readable { PayloadCodec.encodeText("机密消息", password = "pw-1", hint = "生日") }[0]))
        waitUntil { message(dialog()).contains("请输入密码解密") }
        var d = dialog()
        assertEquals("提示：生日\n\n请输入密码解密（剩余 5 次）", message(d))
        edit(d).setText("wrong")
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertEquals("密码错误", toast())
        // One wrong password stores a count of 1 under pwd_fail.
        assertEquals(1, scan.getSharedPreferences("hhxs_prefs", 0).getInt("pwd_fail", 0))

        // Four more wrong passwords lock the dialog; ten minutes after the last one it opens again.
        for (left in 4 downTo 1) {
            // Each wrong password produces a new dialog instance whose remaining count is one
            // lower: 4, 3, 2, 1.
            waitUntil { dialog() !== d && message(dialog()).contains("剩余 $left 次") }
            d = dialog()
            edit(d).setText("wrong")
            press(d, DialogInterface.BUTTON_POSITIVE)
        }
        // The fifth wrong password gives the lockout toast.
        waitUntil { toast() == "密码错误次数过多，请稍后再试" }
        // Ten minutes pass: the stored time of the last failure moves back by that much.
        val prefs = scan.getSharedPreferences("hhxs_prefs", 0)
        // Moves the stored time of the last failure back by 10 × 60,000 = 600,000 ms. The camera
        // still sees the code, so the next frame offers the dialog again with 5 attempts.
        prefs.edit().putLong("pwd_fail_time", prefs.getLong("pwd_fail_time", 0) - 10 * 60_000L).commit()
        waitUntil { dialog() !== d && message(dialog()).contains("剩余 5 次") }
        d = dialog()
        edit(d).setText("pw-1")
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertEquals("机密消息", view(dialog()))
        // The default of -1 shows that the key is present, and that the right password reset it to
        // 0.
        assertEquals(0, scan.getSharedPreferences("hhxs_prefs", 0).getInt("pwd_fail", -1))
        history().single().let { assertEquals("机密消息", it.content); assertTrue(it.encrypted) }
    }

    @Test
    fun multiPartEncryptedCodeIsCollectedPartByPartThenDecrypted() {
        val scan = camera()
        // Seven characters repeated 30 times makes 210 characters. A chunk size of 128 then splits
        // it into at least three parts.
        val text = "分片加密消息-".repeat(30)
        val parts = readable { PayloadCodec.encodeText(text, password = "pw-2", chunkSize = 128) }
        assertTrue(parts.size >= 3)
        val hint = scan.findViewById<TextView>(R.id.tvScanHint)
        // Every part except the last one advances the hint to "i + 1 / total"; the last part
        // completes the set and brings up the password dialog.
        parts.dropLast(1).forEachIndexed { i, part ->
            aim(code(part))
            waitUntil { hint.text.startsWith("分片连续扫码：${i + 1} / ${parts.size}") }
        }
        aim(code(parts.last()))
        waitUntil { message(dialog()).contains("请输入密码解密") }
        val d = dialog()
        edit(d).setText("pw-2")
        press(d, DialogInterface.BUTTON_POSITIVE)
        assertEquals(text, view(dialog()))
    }

    @Test
    fun resultActionsCopySaveAsNoteAddContactSaveToConversationExportAndSaveImage() {
        val scan = camera()
        aim(code(readable { PayloadCodec.encodeContact(ContactCard(name = "张三", nickname = "小张", phone = "13800000000", email = "z@example.com")) }[0]))
        // The card's fields as the result text shows them. The remark line ends empty because the
        // card has no remark.
        val content = "姓名:张三\n昵称:小张\n电话:13800000000\n邮箱:z@example.com\n备注:"

        var d = result()
        assertEquals(content, view(d))
        // The camera keeps seeing the card, so after each action a fresh result dialog appears.
        // result(d) waits for one that is not d.
        d = result(d)
        pick(d, "复制文本")
        assertEquals(content, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        d = result(d)
        pick(d, "保存为本地笔记")
        val note = shadowOf(scan).nextStartedActivity
        assertEquals(NoteEditActivity::class.java.name, note.component!!.className)
        // The note row exists before the editor opens, with the card's text and a fixed title.
        db.noteDao().getNoteById(note.getLongExtra("id", 0)).let { assertEquals(content, it.content); assertEquals("火红信使 · 电子名片", it.title) }

        d = result(d)
        pick(d, "添加为虚拟好友")
        runBlocking { db.contactDao().observeAllContacts().first() }.single().let {
            assertEquals("小张", it.nickname); assertEquals("13800000000", it.phone); assertEquals("scan", it.source)
        }

        // 保存至虚拟会话: the picker lists the conversations and the message goes into the one picked.
        val convs = listOf("甲会话", "乙会话").map { db.conversationDao().insertConversation(ConversationEntity(title = it)) }
        d = result(d)
        // The picture is removed while a conversation is chosen, so no new result dialog covers
        // the picker. It is put back before the next action.
        val card = System.getProperty("hhxs.camera.image")
        System.clearProperty("hhxs.camera.image")
        pick(d, "保存至虚拟会话")
        // Waits for the conversation picker, which is a list dialog different from the result
        // dialog.
        waitUntil { dialog() !== d && dialog().isShowing && dialog().listView != null }
        val sessions = dialog()
        assertEquals(setOf("甲会话", "乙会话"), items(sessions).toSet())
        pick(sessions, "乙会话")
        waitUntil { toast() == "已存入会话" }
        val msg = runBlocking { db.messageDao().observeConversationMessages(convs[1]).first() }.single()
        // The saved message is of type contact and has direction 1.
        assertEquals(content, msg.content); assertEquals("contact", msg.msgType); assertEquals(1, msg.direction)
        assertTrue(runBlocking { db.messageDao().observeConversationMessages(convs[0]).first() }.isEmpty())

        aim(File(card))
        // The picker was the last dialog seen, so the result dialog after it is awaited.
        d = result(sessions)
        pick(d, "导出文本文件")
        // Export starts a chooser. The ACTION_SEND is nested inside it as EXTRA_INTENT, and the
        // exported file's uri is in EXTRA_STREAM.
        val share = shadowOf(scan).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val file = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(content, scan.contentResolver.openInputStream(file)!!.use { String(it.readBytes()) })

        // An image message gets its own menu; its picture goes to the gallery.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        aim(code(readable { PayloadCodec.encodeBytes(png, type = MessagePayloadType.IMAGE) }[0]))
        d = result(d)
        assertEquals(listOf("保存图片到相册", "保存至虚拟会话", "查看信息"), items(d))
        pick(d, "保存图片到相册")
        assertTrue(toast()!!.startsWith("已保存到相册："))
        // The last MediaStore insert has a display name starting with HHXS_.
        assertTrue(shadowOf(scan.contentResolver).insertStatements.last().contentValues.getAsString("_display_name").startsWith("HHXS_"))
    }

    @Test
    fun scanForResultFromChatHandsTheTextBack() {
        val convId = db.conversationDao().insertConversation(ConversationEntity(title = "会话"))
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java).putExtra("id", convId)).setup().get()
        // Pressing this button starts the scanner for a result; the same request intent is used to
        // open the scanner.
        chat.findViewById<View>(R.id.btnImportPeer).performClick()
        val request = shadowOf(chat).nextStartedActivityForResult.intent
        val scan = camera(request)
        aim(code(readable { PayloadCodec.encodeText("对方的二维码") }[0]))
        waitUntil { scan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        val data = shadowOf(scan).resultIntent
        assertEquals("对方的二维码", data.getStringExtra("content"))
        // The default of true makes the check fail if the extra is missing.
        assertFalse(data.getBooleanExtra("encrypted", true))
        // The scanner's result is handed back to the chat, which must then hold the text as a
        // message with direction 1.
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, data)
        waitUntil { runBlocking { db.messageDao().observeConversationMessages(convId).first() }.any { it.content == "对方的二维码" && it.direction == 1 } }
    }
}
