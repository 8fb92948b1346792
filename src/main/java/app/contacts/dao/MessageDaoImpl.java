/*
 * Maps the MessageDao operations onto the messages table. Writes go through adapter and
 * shared-statement objects built once in the constructor, while each read builds a new
 * RoomSQLiteQuery. The loaders created here read this object's database field, so a DAO and its
 * flows always use one RoomDatabase. searchMessages runs on the calling thread and returns a new
 * ArrayList. Every write, and the search, first checks that it is not running inside a suspending
 * transaction.
 */
package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.MessageEntity;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write runs in its own transaction. The observe methods give their loaders to CoroutinesRoom.createFlow with the
 * messages table, while searchMessages reads once and returns.
 */
public final class MessageDaoImpl implements MessageDao {

    /**
     * VaultMessagesLoader and ConversationMessagesLoader share this field and query through it on
     * every run of their flow.
     */
    public final RoomDatabase database;

    public final MessageInsertionAdapter insertionAdapter;

    public final MessageDeletionAdapter deletionAdapter;

    /**
     * Reused across calls: acquire and release in deleteByConversationId hand its compiled
     * statement out and take it back.
     */
    public final MessageDeleteByConversationQuery messageDeleteByConversationQuery;

    public final MessageUpdateAdapter updateAdapter;

    public MessageDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new MessageInsertionAdapter(database);
        this.deletionAdapter = new MessageDeletionAdapter(database);
        this.messageDeleteByConversationQuery = new MessageDeleteByConversationQuery(database);
        this.updateAdapter = new MessageUpdateAdapter(database);
    }

    @Override
    public Flow<List<MessageEntity>> observeVaultMessages() {
        // Selects vault rows only, newest first. The SQL has no placeholders, so the argument
        // count is 0.
        final String sql = "SELECT * FROM messages WHERE inVault = 1 ORDER BY createdAt DESC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"messages"}, new VaultMessagesLoader(this, statement));
    }

    @Override
    public Flow<List<MessageEntity>> observeConversationMessages(final long conversationId) {
        // Selects the non-vault rows of one conversation, oldest first. The single placeholder is
        // filled on the next line.
        final String sql = "SELECT * FROM messages WHERE conversationId = ? AND inVault = 0 ORDER BY createdAt ASC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // The id is bound once here, so the flow keeps this conversation id for its whole life. A
        // different conversation needs a new call.
        statement.bindLong(1, conversationId);
        return CoroutinesRoom.createFlow(database, false, new String[]{"messages"}, new ConversationMessagesLoader(this, statement));
    }

    @Override
    public ArrayList<MessageEntity> searchMessages(final String query) {
        // The keyword is wrapped in % on both sides, so "ab" matches content "xaby". Rows with
        // NULL content never match, and a % or _ inside the keyword acts as a wildcard.
        final String sql = "SELECT * FROM messages WHERE content LIKE '%' || ? || '%' ORDER BY createdAt DESC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null keyword binds NULL. Then '%' || NULL || '%' is NULL, the LIKE matches no row, and
        // the result is an empty list.
        if (query == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, query);
        }
        // Throws if called from inside a suspending transaction, before any cursor is opened.
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int columnIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
            final int columnIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int columnIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
            final int columnIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int columnIndexOfRawBinaryBase64 = CursorUtil.getColumnIndexOrThrow(cursor, "rawBinaryBase64");
            final int columnIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(cursor, "encrypted");
            final int columnIndexOfPasswordHint = CursorUtil.getColumnIndexOrThrow(cursor, "passwordHint");
            final int columnIndexOfImportant = CursorUtil.getColumnIndexOrThrow(cursor, "important");
            final int columnIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(cursor, "annotation");
            final int columnIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            final int columnIndexOfInVault = CursorUtil.getColumnIndexOrThrow(cursor, "inVault");
            final int columnIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            // The capacity comes from getCount(), so no matching rows gives an empty list.
            final ArrayList<MessageEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Uses the same thirteen columns, in the same order, as the loaders: NULL text
                // stays null, and each of the three integer flags becomes true when non-zero.
                final MessageEntity item = new MessageEntity(
                        cursor.getLong(columnIndexOfId),
                        cursor.getLong(columnIndexOfConversationId),
                        cursor.getInt(columnIndexOfDirection),
                        cursor.isNull(columnIndexOfMsgType) ? null : cursor.getString(columnIndexOfMsgType),
                        cursor.isNull(columnIndexOfContent) ? null : cursor.getString(columnIndexOfContent),
                        cursor.isNull(columnIndexOfRawBinaryBase64) ? null : cursor.getString(columnIndexOfRawBinaryBase64),
                        cursor.getInt(columnIndexOfEncrypted) != 0,
                        cursor.isNull(columnIndexOfPasswordHint) ? null : cursor.getString(columnIndexOfPasswordHint),
                        cursor.getInt(columnIndexOfImportant) != 0,
                        cursor.isNull(columnIndexOfAnnotation) ? null : cursor.getString(columnIndexOfAnnotation),
                        cursor.isNull(columnIndexOfThumbPath) ? null : cursor.getString(columnIndexOfThumbPath),
                        cursor.getInt(columnIndexOfInVault) != 0,
                        cursor.getLong(columnIndexOfCreatedAt));
                result.add(item);
            }
            return result;
        } finally {
            // Runs even on failure. The statement goes to release() here because nothing reuses it,
            // unlike the loaders' statements.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public long insert(final MessageEntity message) {
        // the write runs inside a database transaction: beginTransaction() opens it, setTransactionSuccessful() marks it done, endTransaction() closes it
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        final long id;
        try {
            // OR REPLACE lets an existing id overwrite that row. If insertAndReturnId throws, setTransactionSuccessful() is skipped and
            // the transaction closes unmarked.
            id = insertionAdapter.insertAndReturnId(message);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    @Override
    public void delete(final MessageEntity message) {
        // Only the id matters here, because the deletion adapter binds entity.getId(). An id with
        // no row deletes nothing.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(message);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByConversationId(final long conversationId) {
        database.assertNotSuspendingTransaction();
        // Bound before the transaction opens and handed back through release() after endTransaction(), even when executeUpdateDelete()
        // throws.
        final SupportSQLiteStatement statement = messageDeleteByConversationQuery.acquire();
        statement.bindLong(1, conversationId);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            messageDeleteByConversationQuery.release(statement);
        }
    }

    @Override
    public void update(final MessageEntity message) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The row is found by the entity's id; if no row has that id, nothing changes. A
            // constraint clash under OR ABORT throws, which skips setTransactionSuccessful.
            updateAdapter.handle(message);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
