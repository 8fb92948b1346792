/*
 * Rebuilds the database from a JSON payload. It parses the JSON, clears all tables and reseeds the
 * style templates, then reinserts each record with id 0 so that the database assigns fresh ids.
 * Contacts are inserted before conversations, and each conversation before its messages, because
 * the later inserts need the new ids of the earlier ones.
 */
package app.backup

import android.content.Context
import com.zenreria.zdzq.data.db.AppDatabase
import kotlinx.coroutines.flow.first

suspend fun importJson(context: Context, json: String) {
        val db = AppDatabase.getInstance(context)
        val payload = GsonHolder.GSON.fromJson(json, BackupPayload::class.java)
        // Parsing runs first, so malformed JSON throws before any data is cleared.
        db.clearAllTables()
        db.seedStyleTemplates()
        // New contact ids by backup id, for the conversations' contactId and memberIds.
        val contactIds = payload.contacts.associate { it.id to db.contactDao().insertContact(it.copy(id = 0)) }
        payload.notes.forEach { db.noteDao().insert(it.copy(id = 0)) }
        payload.encodeHistory.forEach { db.encodeHistoryDao().insertHistory(it.copy(id = 0)) }
        payload.decodeHistory.forEach { db.decodeHistoryDao().insertHistory(it.copy(id = 0)) }
        // Seeded template names go into this set. Example: seeded "A" and backup "A","B","B"
        // inserts one "B", because adding each name also blocks later duplicates within the
        // backup.
        val existing = db.styleTemplateDao().observeStyleTemplates().first().map { it.name }.toMutableSet()
        payload.styleTemplates.forEach { t ->
            if (t.name !in existing) {
                db.styleTemplateDao().insert(t.copy(id = 0))
                existing.add(t.name)
            }
        }
        payload.conversations.forEach { conv ->
            val memberIds = conv.memberIds.split(',').filter { it.isNotBlank() }.mapNotNull { contactIds[it.toLongOrNull()] }.joinToString(",")
            // A null contactId stays null, and an id with no mapped contact also becomes null.
            val newConv = db.conversationDao().insertConversation(conv.copy(id = 0, contactId = conv.contactId?.let { contactIds[it] }, memberIds = memberIds))
            // The payload's message list is scanned once per conversation, matching on the old
            // conversation id and storing the new one.
            payload.messages.filter { it.conversationId == conv.id }.forEach { msg ->
                db.messageDao().insert(msg.copy(id = 0, conversationId = newConv))
            }
        }
    }
