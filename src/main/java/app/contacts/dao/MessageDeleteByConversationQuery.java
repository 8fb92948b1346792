/*
 * Holds a reusable statement that deletes all messages of one conversation. Its single placeholder
 * takes the conversation id, and vault rows are not excluded.
 */
package app.contacts.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MessageDeleteByConversationQuery extends SharedSQLiteStatement {

    public MessageDeleteByConversationQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM messages WHERE conversationId = ?";
    }
}
