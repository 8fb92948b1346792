/*
 * Drives the contacts screen of MainActivity end to end under Robolectric, against the app's
 * shared database. It seeds four contacts and adds a fifth through ContactEditActivity, then
 * checks the grouped list, search, the per-row actions, the batch menu, group ordering and drag
 * sorting. Small helpers read the labels of the latest AlertDialog, click an item by its label,
 * press its buttons and type into its first EditText. views() forces a layout so that the
 * RecyclerView's rows exist to be read. Database writes and list refreshes land asynchronously, so
 * every step waits with waitUntil. The steps must run in the order written, because later
 * expectations depend on the groups, archive flags and sort orders that earlier steps leave
 * behind.
 */
package com.zenreria.zdzq.contact

import com.zenreria.zdzq.idle
import com.zenreria.zdzq.waitUntil
import com.zenreria.zdzq.readQr
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.backup.AppPrefs
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.DecodeResult
import com.zenreria.zdzq.data.entity.ContactEntity
import com.zenreria.zdzq.ui.chat.ChatActivity
import com.zenreria.zdzq.ui.contact.ContactEditActivity
import com.zenreria.zdzq.ui.encode.QrPreviewActivity
import com.zenreria.zdzq.ui.main.MainActivity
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
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(AndroidJUnit4::class)
class ContactJobsTest {
    @Before
    fun forgetSharedRoots() = forgetFileProviderRoots()

    /**
     * A getter, so each use asks App for the database again instead of keeping one instance in the
     * test.
     */
    private val db get() = App.get().database()

    /**
     * Takes the first emission of the full contact flow, archived contacts included, and finds a
     * contact by nickname. It returns null when no contact has that name, which the delete checks
     * rely on. If two contacts share a nickname, the first one in flow order is returned.
     */
    private fun contact(name: String) = runBlocking { db.contactDao().observeAllContacts().first() }.firstOrNull { it.nickname == name }
    /**
     * Casts the most recent dialog that Robolectric recorded, so it throws if no dialog has been
     * shown yet or if the latest one is not an AppCompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Null-safe, so it simply answers false before any dialog exists.
     */
    private fun showing() = ShadowDialog.getLatestDialog()?.isShowing == true
    /**
     * Reads the labels of a list dialog from its adapter, in display order, using each item's
     * toString.
     */
    private fun items(d: AlertDialog) = (0 until d.listView.adapter.count).map { d.listView.adapter.getItem(it).toString() }
    /**
     * Waits until a list dialog is showing that contains the label. It then clicks the row at that
     * label's index through performItemClick, which fires the dialog's item listener the way a tap
     * would. Finally idle() runs the work that the click posted.
     */
    private fun pick(label: String) {
        waitUntil { showing() && label in items(dialog()) }
        val d = dialog()
        val i = items(d).indexOf(label)
        // getView builds a fresh row view for the index, so the click does not depend on the
        // dialog's ListView having been laid out.
        d.listView.performItemClick(d.listView.adapter.getView(i, null, d.listView), i, 0)
        idle()
    }
    /**
     * button is a DialogInterface constant such as BUTTON_POSITIVE.
     */
    private fun press(button: Int) { dialog().getButton(button).performClick(); idle() }
    /**
     * Collects every EditText under the view depth-first, in child order.
     */
    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * The rename and new-group prompts each hold one input, so the first EditText in the dialog's
     * window is the one to fill.
     */
    private fun typeInDialog(s: String) = edits(dialog().window!!.decorView)[0].setText(s)
    /**
     * Runs pending main-looper work first so that a toast posted by the last click is recorded. A
     * missing toast comes back as the string "null".
     */
    private fun toast(): String { idle(); return ShadowToast.getTextOfLatestToast().toString() }

    /**
     * Measures and lays out the list at a fixed 1080 by 4000 size so that it binds child views.
     * Without this, childCount stays 0 in a test. Rows that fall beyond that height are not
     * returned.
     */
    private fun views(rv: RecyclerView): List<View> {
        idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** What the list shows: "[group]" for a header, the nickname for a contact. */
    private fun rows(rv: RecyclerView) = views(rv).map { v ->
        v.findViewById<TextView>(R.id.tvGroupHeader)?.let { "[${it.text}]" } ?: v.findViewById<TextView>(R.id.tvName).text.toString()
    }

    /**
     * Header rows have no tvName, so the safe call skips them. It throws NoSuchElementException
     * when no row shows the name.
     */
    private fun row(rv: RecyclerView, name: String) = views(rv).first { it.findViewById<TextView>(R.id.tvName)?.text == name }

    /**
     * Writes a 64 by 64 RGB PNG with javax.imageio into the given directory and returns its file
     * Uri, which is handed back as the picker result.
     */
    private fun png(dir: File) = Uri.fromFile(File(dir, "a.png").also { ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", it) })

    @Test
    fun contactsListSearchEditCardActionsAndBatchManagement() {
        // These are inserted before MainActivity is built, so the list's first load already
        // contains them.
        listOf("李四" to "同事", "王五" to "朋友", "赵六" to "朋友", "孙七" to "朋友")
            .forEach { (n, g) -> db.contactDao().insertContact(ContactEntity(nickname = n, groupName = g)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting this bottom navigation item shows the fragment that is looked up by the
        // "contact" tag below.
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_contact
        idle()
        val root = main.supportFragmentManager.findFragmentByTag("contact")!!.requireView()
        val rv = root.findViewById<RecyclerView>(R.id.rvContacts)
        // Opens the batch menu and chooses one of its entries by label.
        fun batch(label: String) { root.findViewById<View>(R.id.btnBatchContact).performClick(); idle(); pick(label) }

        // 新建: the editor opens without "id"; avatar, bubble colour, group, card QR, save.
        root.findViewById<View>(R.id.btnAddContact).performClick()
        val addIntent = shadowOf(main).nextStartedActivity
        assertFalse(addIntent.hasExtra("id"))
        val ed = Robolectric.buildActivity(ContactEditActivity::class.java, addIntent).setup().get()
        mapOf(R.id.etNickname to "张三", R.id.etRemark to "同学", R.id.etPhone to "13800000000", R.id.etGroup to "朋友")
            .forEach { (id, s) -> ed.findViewById<EditText>(id).setText(s) }
        ed.findViewById<View>(R.id.btnPickAvatar).performClick()
        // Answers the picker intent that the editor started with RESULT_OK and the PNG's Uri.
        // Clearing the started activities afterwards means the later peek sees only the QR preview
        // launch.
        shadowOf(ed).receiveResult(shadowOf(ed).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(png(ed.cacheDir)))
        shadowOf(ed).clearNextStartedActivities()
        // The avatar is applied after the click returns, and ivAvatar becomes visible once it has
        // been.
        waitUntil { ed.findViewById<View>(R.id.ivAvatar).visibility == View.VISIBLE }
        ed.findViewById<View>(R.id.btnBubbleColor).performClick(); idle()
        pick("靛蓝")
        ed.findViewById<View>(R.id.btnQr).performClick()
        waitUntil { shadowOf(ed).peekNextStartedActivity() != null }
        assertEquals(QrPreviewActivity::class.java.name, shadowOf(ed).nextStartedActivity.component!!.className)
        // What a scanner's 添加为虚拟好友 takes from the card: nickname (or name) and remark.
        val card = (QrPreviewActivity.sPages.map { readQr(it) }.last() as DecodeResult.HhxsSuccess).contact!!
        assertEquals("张三", card.nickname.ifBlank { card.name })
        assertEquals("同学", card.remark)
        assertEquals("13800000000", card.phone)
        ed.findViewById<View>(R.id.btnSave).performClick()
        waitUntil { ed.isFinishing }
        // -15374912 is the int stored for the 靛蓝 choice. The avatar path must also point to a file
        // that exists.
        contact("张三")!!.let { assertEquals("朋友", it.groupName); assertEquals(-15374912, it.bubbleColor); assertTrue(File(it.avatarPath).exists()) }

        // The list, by group; the new row shows its avatar and bubble colour.
        waitUntil { rows(rv) == listOf("[朋友]", "孙七", "张三", "王五", "赵六", "[同事]", "李四") }
        row(rv, "张三").let {
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.ivAvatar).visibility)
            assertEquals(-15374912, (it.findViewById<View>(R.id.vBubbleDot).background as GradientDrawable).color!!.defaultColor)
        }

        // Search.
        root.findViewById<EditText>(R.id.etSearchContact).setText("李")
        waitUntil { rows(rv) == listOf("[同事]", "李四") }
        // A contact changed meanwhile leaves the search result on screen.
        db.contactDao().updateContact(contact("王五")!!.copy(remark = "老友"))
        // For about half a second (25 checks, 20 ms apart), the filtered rows must stay on screen.
        // A database emission must not replace the search result with the full list.
        repeat(25) { Thread.sleep(20); assertEquals(listOf("[同事]", "李四"), rows(rv)) }
        root.findViewById<EditText>(R.id.etSearchContact).setText("")
        // Seven rows means two headers and five contacts.
        waitUntil { rows(rv).size == 7 }

        // Row actions on 李四: 编辑资料, 发起会话, 改分组, 归档; then 删除 on 赵六.
        val lisi = contact("李四")!!
        row(rv, "李四").performClick(); idle()
        // These are the menu items for a contact that is not archived, in the order the dialog
        // lists them.
        assertEquals(listOf("编辑资料", "发起会话", "归档", "改分组", "删除"), items(dialog()))
        pick("编辑资料")
        val editIntent = shadowOf(main).nextStartedActivity
        // If the id extra were missing, the default of 0 would not match the contact's id.
        assertEquals(lisi.id, editIntent.getLongExtra("id", 0))
        val ed2 = Robolectric.buildActivity(ContactEditActivity::class.java, editIntent).setup().get()
        // The editor's fields fill asynchronously, so changing the remark before etGroup shows the
        // stored group would race that load.
        waitUntil { ed2.findViewById<EditText>(R.id.etGroup).text.toString() == "同事" }
        ed2.findViewById<EditText>(R.id.etRemark).setText("老同事")
        ed2.findViewById<View>(R.id.btnSave).performClick()
        waitUntil { ed2.isFinishing }
        assertEquals("老同事", db.contactDao().getContactById(lisi.id).remark)
        row(rv, "李四").performClick(); idle(); pick("发起会话")
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        shadowOf(main).nextStartedActivity.let {
            assertEquals(ChatActivity::class.java.name, it.component!!.className)
            assertEquals("李四", it.getStringExtra("title"))
            // The id extra names a conversation whose contactId is this contact, so 发起会话 opens a
            // chat linked to the contact.
            assertEquals(lisi.id, db.conversationDao().getConversationById(it.getLongExtra("id", 0)).contactId)
        }
        row(rv, "李四").performClick(); idle(); pick("改分组")
        typeInDialog("家人")
        press(DialogInterface.BUTTON_POSITIVE)
        waitUntil { contact("李四")!!.groupName == "家人" }
        // A new group name appears as a new header row.
        waitUntil { "[家人]" in rows(rv) }
        row(rv, "李四").performClick(); idle(); pick("归档")
        // An archived contact leaves the default list but stays in the database with archived set,
        // as the next line checks.
        waitUntil { "李四" !in rows(rv) }
        assertTrue(contact("李四")!!.archived)
        row(rv, "赵六").performClick(); idle(); pick("删除")
        waitUntil { contact("赵六") == null }
        waitUntil { rows(rv) == listOf("[朋友]", "孙七", "张三", "王五") }

        // Batch: archived view and back.
        batch("查看已归档")
        // The archived view lists only archived contacts, under their own groups.
        waitUntil { rows(rv) == listOf("[家人]", "李四") }
        assertTrue(row(rv, "李四").findViewById<TextView>(R.id.tvMeta).text.contains("已归档"))
        batch("查看未归档")
        waitUntil { rows(rv) == listOf("[朋友]", "孙七", "张三", "王五") }

        // Batch move 王五 to a new group 同学 (it joins the saved group order).
        batch("批量移动到分组")
        // The first dialog is a multi-choice list of contacts, and pick toggles one of them. After
        // the positive button, a second dialog asks for the group name.
        pick("王五")
        press(DialogInterface.BUTTON_POSITIVE)
        typeInDialog("同学")
        press(DialogInterface.BUTTON_POSITIVE)
        waitUntil { contact("王五")!!.groupName == "同学" }
        // After the move the saved group order holds exactly the new group.
        assertEquals(listOf("同学"), AppPrefs.getGroupOrder(main))
        // Groups in the saved order come first, so 同学 now heads the list ahead of 朋友.
        waitUntil { rows(rv) == listOf("[同学]", "王五", "[朋友]", "孙七", "张三") }

        // Group order: 朋友 to the top, then 完成.
        batch("管理分组顺序")
        // The group-order labels end with the group name, so the item is matched by suffix.
        // Choosing it opens a second dialog that offers 置顶.
        waitUntil { showing() && items(dialog()).any { it.endsWith("朋友") } }
        pick(items(dialog()).first { it.endsWith("朋友") })
        pick("置顶")
        // The list reorders as soon as 置顶 is chosen. The order dialog then shows again with 朋友
        // first, and its positive button saves the order.
        waitUntil { rows(rv) == listOf("[朋友]", "孙七", "张三", "[同学]", "王五") }
        waitUntil { showing() && items(dialog()).first().endsWith("朋友") }
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("分组顺序已保存", toast())
        assertEquals("朋友", AppPrefs.getGroupOrder(main).first())

        // Drag sort: with it on, dragging 孙七 below 张三, to the bottom of 朋友 (同学 follows), is stored.
        batch("开启长按拖动排序/归类")
        // Lays out the list so that view holders exist at the adapter positions used below.
        views(rv)
        // ItemTouchHelper registers itself as an item decoration, so it is found among the
        // decorations. single() requires exactly one.
        val drag = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The private mCallback field is read by reflection so that onMove and clearView can be
        // called directly instead of simulating touch events.
        val cb = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(drag) as ItemTouchHelper.Callback
        assertTrue(cb.isLongPressDragEnabled)
        // The positions are 0 for the [朋友] header, 1 for 孙七, 2 for 张三, 3 for the [同学] header and 4
        // for 王五.
        val sun = rv.findViewHolderForAdapterPosition(1)!!
        // onMove returns true when the move is accepted. clearView ends the drag, and the stored
        // sortOrder values are awaited after it.
        assertTrue(cb.onMove(rv, sun, rv.findViewHolderForAdapterPosition(2)!!))
        cb.clearView(rv, sun)
        waitUntil { contact("张三")!!.sortOrder == 0 && contact("孙七")!!.sortOrder == 1 }
        assertEquals("朋友", contact("孙七")!!.groupName)
        waitUntil { rows(rv) == listOf("[朋友]", "张三", "孙七", "[同学]", "王五") }

        // Dropping 张三 beside 同学's 王五 moves it into 同学; it stays there after the reload.
        val moved = rv.findViewHolderForAdapterPosition(1)!!
        assertTrue(cb.onMove(rv, moved, rv.findViewHolderForAdapterPosition(4)!!))
        cb.clearView(rv, moved)
        assertEquals("已归入「同学」", toast())
        waitUntil { rows(rv) == listOf("[朋友]", "孙七", "[同学]", "王五", "张三") }
        contact("张三")!!.let { assertEquals("同学", it.groupName); assertEquals(1, it.sortOrder) }

        // Dragging 张三 above 王五, to the top of 同学 (朋友 is above), keeps it in 同学.
        val top = rv.findViewHolderForAdapterPosition(4)!!
        assertTrue(cb.onMove(rv, top, rv.findViewHolderForAdapterPosition(3)!!))
        cb.clearView(rv, top)
        waitUntil { contact("张三")!!.sortOrder == 0 && contact("王五")!!.sortOrder == 1 }
        assertEquals("同学", contact("张三")!!.groupName)
        waitUntil { rows(rv) == listOf("[朋友]", "孙七", "[同学]", "张三", "王五") }

        // Filter by group: the group's contacts in the list's own order (sortOrder, then name as written).
        listOf("amy", "Bob").forEach { db.contactDao().insertContact(ContactEntity(nickname = it, groupName = "同学", sortOrder = 5)) }
        waitUntil { rows(rv) == listOf("[朋友]", "孙七", "[同学]", "张三", "王五", "Bob", "amy") }
        batch("按分组筛选")
        // The filter dialog lists groups by name.
        pick("同学")
        waitUntil { rows(rv) == listOf("[同学]", "张三", "王五", "Bob", "amy") }

        // Batch delete.
        batch("批量删除")
        // The delete dialog is a multi-choice list, and only the ticked contact is removed.
        pick("孙七")
        press(DialogInterface.BUTTON_POSITIVE)
        waitUntil { contact("孙七") == null }
        // The remaining set still includes the archived 李四, so the batch delete did not touch
        // archived contacts.
        assertEquals(setOf("张三", "王五", "李四", "amy", "Bob"), runBlocking { db.contactDao().observeAllContacts().first() }.map { it.nickname }.toSet())
    }
}
