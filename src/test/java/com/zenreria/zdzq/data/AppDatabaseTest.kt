/*
 * Exercises the Room DAOs of App's database directly: contacts, conversations, messages, notes,
 * encode and decode history, and style templates. It also covers a Flow emitting again after an
 * insert, and a JSON backup round trip. Synchronous DAO methods are called on the test thread,
 * while Flow queries are read with first() inside runBlocking. Several assertions compare whole
 * lists or table sizes, so each test relies on starting with an empty database.
 */
package com.zenreria.zdzq.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.backup.exportJson
import app.backup.importJson
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.db.AppDatabase
import com.zenreria.zdzq.data.entity.ContactEntity
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.data.entity.DecodeHistoryEntity
import com.zenreria.zdzq.data.entity.EncodeHistoryEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.data.entity.NoteEntity
import com.zenreria.zdzq.data.entity.StyleTemplateEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // The database is fetched from App before every test.
        db = App.get().database()
    }

    @Test
    fun contactsAreStoredSearchedAndDeleted() {
        val dao = db.contactDao()
        // insertContact returns the id of the new row, which the lookups below use.
        val id = dao.insertContact(ContactEntity(nickname = "小明", remark = "同事", groupName = "工作"))
        val other = dao.insertContact(ContactEntity(nickname = "阿花", archived = true))
        assertEquals("小明", dao.getContactById(id).nickname)
        // "同事" appears only in the remark, so searchContacts matches on the remark as well as the
        // nickname.
        assertEquals(listOf(id), dao.searchContacts("同事").map { it.id })
        runBlocking {
            // The active query leaves out the archived contact, while the all-contacts query
            // includes it, which gives 2.
            assertEquals(listOf(id), dao.observeActiveContacts().first().map { it.id })
            assertEquals(2, dao.observeAllContacts().first().size)
        }
        dao.updateContact(dao.getContactById(id).copy(groupName = "家人"))
        assertEquals("家人", dao.getContactById(id).groupName)
        // After deleteByIds, getContactById returns null for an id that no longer exists.
        dao.deleteByIds(listOf(id, other))
        assertNull(dao.getContactById(id))
    }

    @Test
    fun conversationsSplitIntoActiveStarredAndArchived() {
        val dao = db.conversationDao()
        val a = dao.insertConversation(ConversationEntity(title = "普通"))
        val s = dao.insertConversation(ConversationEntity(title = "收藏", starred = true, contactId = 7))
        val z = dao.insertConversation(ConversationEntity(title = "归档", archived = true))
        runBlocking {
            // observeConversations returns every conversation that is not archived, starred ones
            // included. The starred and archived queries return only their own kind.
            assertEquals(setOf(a, s), dao.observeConversations().first().map { it.id }.toSet())
            assertEquals(listOf(s), dao.observeStarredConversations().first().map { it.id })
            assertEquals(listOf(z), dao.observeArchivedConversations().first().map { it.id })
        }
        assertEquals(7L, dao.getConversationById(s).contactId)
        assertEquals(listOf(z), dao.getArchivedConversations().map { it.id })
        // deleteConversation takes the entity, not an id.
        dao.deleteConversation(dao.getConversationById(a))
        assertNull(dao.getConversationById(a))
    }

    @Test
    fun messagesNotesAndHistoryRoundTrip() {
        val conv = db.conversationDao().insertConversation(ConversationEntity(title = "c"))
        val mdao = db.messageDao()
        val m1 = mdao.insert(MessageEntity(conversationId = conv, direction = 0, msgType = "TEXT", content = "早上好"))
        mdao.insert(MessageEntity(conversationId = conv, direction = 1, msgType = "TEXT", content = "密", inVault = true))
        runBlocking {
            // The vault message is left out of the conversation's message list and is the only
            // message the vault query returns.
            assertEquals(listOf(m1), mdao.observeConversationMessages(conv).first().map { it.id })
            assertEquals(listOf("密"), mdao.observeVaultMessages().first().map { it.content })
        }
        assertEquals(listOf("早上好"), mdao.searchMessages("早上").map { it.content })
        mdao.deleteByConversationId(conv)
        // An empty search returning nothing confirms that deleteByConversationId removed both of
        // the conversation's messages.
        assertTrue(mdao.searchMessages("").isEmpty())

        val ndao = db.noteDao()
        val n = ndao.insert(NoteEntity(title = "标题", content = "正文"))
        ndao.insert(NoteEntity(title = "保险箱", content = "x", inVault = true))
        assertEquals("正文", ndao.getNoteById(n).content)
        runBlocking {
            assertEquals(listOf("标题"), ndao.observeActiveNotes().first().map { it.title })
            assertEquals(listOf("保险箱"), ndao.observeVaultNotes().first().map { it.title })
        }

        db.decodeHistoryDao().insertHistory(DecodeHistoryEntity(content = "扫到的", msgType = "TEXT", source = "camera"))
        val e = db.encodeHistoryDao().insertHistory(EncodeHistoryEntity(content = "生成的", msgType = "TEXT"))
        runBlocking {
            assertEquals("camera", db.decodeHistoryDao().observeAll().first().single().source)
            // deleteHistory needs the entity, so it is looked up by id from the flow.
            db.encodeHistoryDao().deleteHistory(db.encodeHistoryDao().observeAll().first().single { it.id == e })
            assertTrue(db.encodeHistoryDao().observeAll().first().isEmpty())
            db.decodeHistoryDao().clear()
            assertTrue(db.decodeHistoryDao().observeAll().first().isEmpty())
        }

        // A custom template saved first must not keep the built-in ones out; a second call adds none.
        db.styleTemplateDao().insert(StyleTemplateEntity(name = "自定义", fgColor = 1, bgColor = 2, eyeColor = 3))
        // Calling this twice checks two things. The custom template saved first must not stop the
        // built-ins from being added, and the second call must add nothing. So the total is the
        // number of built-ins plus one.
        db.ensureBuiltinTemplates()
        db.ensureBuiltinTemplates()
        val templates = runBlocking { db.styleTemplateDao().observeStyleTemplates().first() }
        assertTrue(templates.count { it.builtin } > 0)
        assertEquals(templates.count { it.builtin } + 1, db.styleTemplateDao().count())
    }

    @Test
    fun flowEmitsAgainAfterAnInsert() = runBlocking {
        val dao = db.conversationDao()
        val seen = CopyOnWriteArrayList<Int>()
        // Collects on IO with take(2), so the collection ends after the second emission and
        // job.join() can return.
        val job = launch(Dispatchers.IO) { dao.observeConversations().take(2).collect { seen.add(it.size) } }
        // Waits for the first emission, the empty list, before inserting. The insert then lands
        // after the initial query, and the recorded sizes are exactly [0, 1].
        withTimeout(5000) { while (seen.isEmpty()) delay(20) }
        dao.insertConversation(ConversationEntity(title = "新会话"))
        // The timeouts make the test fail rather than hang if the Flow never emits again.
        withTimeout(5000) { job.join() }
        assertEquals(listOf(0, 1), seen.toList())
    }

    @Test
    fun backupExportThenImportRestoresEveryTable() = runBlocking {
        val ctx = App.get()
        val conv = db.conversationDao().insertConversation(ConversationEntity(title = "会话"))
        db.conversationDao().insertConversation(ConversationEntity(title = "旧会话", archived = true))
        db.messageDao().insert(MessageEntity(conversationId = conv, direction = 0, msgType = "TEXT", content = "一"))
        db.messageDao().insert(MessageEntity(conversationId = conv, direction = 0, msgType = "TEXT", content = "二", inVault = true))
        db.contactDao().insertContact(ContactEntity(nickname = "友"))
        db.noteDao().insert(NoteEntity(title = "笔记", content = "内容"))
        db.noteDao().insert(NoteEntity(title = "私密笔记", content = "内容", inVault = true))
        db.encodeHistoryDao().insertHistory(EncodeHistoryEntity(content = "编", msgType = "TEXT"))
        db.decodeHistoryDao().insertHistory(DecodeHistoryEntity(content = "解", msgType = "TEXT"))
        db.styleTemplateDao().insert(StyleTemplateEntity(name = "我的样式", fgColor = 1, bgColor = 2, eyeColor = 3))

        // Exports everything to a file, empties every table, then imports the file's text. The
        // checks that follow show that the archived and vault flags survive as well as the rows.
        val file = exportJson(ctx)
        db.clearAllTables()
        importJson(ctx, file.readText())

        val convs = db.conversationDao().observeConversations().first()
        assertEquals(listOf("会话"), convs.map { it.title })
        assertEquals(listOf("旧会话"), db.conversationDao().observeArchivedConversations().first().map { it.title })
        // convs[0].id is the conversation's id after the import, so messages must still point to
        // their conversation.
        assertEquals(listOf("一"), db.messageDao().observeConversationMessages(convs[0].id).first().map { it.content })
        assertEquals(listOf("二"), db.messageDao().observeVaultMessages().first().map { it.content })
        assertEquals(listOf("友"), db.contactDao().observeAllContacts().first().map { it.nickname })
        assertEquals(listOf("笔记"), db.noteDao().observeActiveNotes().first().map { it.title })
        assertEquals(listOf("私密笔记"), db.noteDao().observeVaultNotes().first().map { it.title })
        assertEquals(listOf("编"), db.encodeHistoryDao().observeAll().first().map { it.content })
        assertEquals(listOf("解"), db.decodeHistoryDao().observeAll().first().map { it.content })
        assertTrue(db.styleTemplateDao().observeStyleTemplates().first().any { it.name == "我的样式" })
    }
}
