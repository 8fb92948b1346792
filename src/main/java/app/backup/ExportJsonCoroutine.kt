/*
 * Collects contacts, active and archived conversations, their messages, vault messages, active and
 * vault notes, encode and decode history and style templates into one BackupPayload, then writes
 * it as JSON to a timestamped file. Each DAO query returns a Flow, and first() takes one snapshot
 * of it, so the export holds the data as it stood during the call.
 */
package app.backup

import android.content.Context
import com.zenreria.zdzq.data.db.AppDatabase
import com.zenreria.zdzq.data.entity.MessageEntity
import kotlinx.coroutines.flow.first
import java.io.File

suspend fun exportJson(context: Context): File {
        val db = AppDatabase.getInstance(context)
        // Archived conversations are appended to the active ones so that the per-conversation
        // message loop below covers both.
        val conversations = db.conversationDao().observeConversations().first() + db.conversationDao().observeArchivedConversations().first()
        val messages = mutableListOf<MessageEntity>()
        conversations.forEach { conv -> messages.addAll(db.messageDao().observeConversationMessages(conv.id).first()) }
        // Vault messages come from their own query and are appended. On import, only messages
        // whose conversationId matches a conversation in the payload are restored.
        messages.addAll(db.messageDao().observeVaultMessages().first())
        val contacts = db.contactDao().observeAllContacts().first()
        val notes = db.noteDao().observeActiveNotes().first() + db.noteDao().observeVaultNotes().first()
        val encodeHistory = db.encodeHistoryDao().observeAll().first()
        val decodeHistory = db.decodeHistoryDao().observeAll().first()
        val styleTemplates = db.styleTemplateDao().observeStyleTemplates().first()
        val payload = BackupPayload(contacts, conversations, messages, notes, encodeHistory, decodeHistory, styleTemplates)
        val dir = File(context.getExternalFilesDir(null), "backup")
        if (!dir.exists()) dir.mkdirs()
        // The millisecond timestamp gives each export its own file name, so an earlier export is
        // not overwritten.
        val file = File(dir, "hhxs_backup_${System.currentTimeMillis()}.json")
        file.writeText(GsonHolder.GSON.toJson(payload))
        return file
    }
