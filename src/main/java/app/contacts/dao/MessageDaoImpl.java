package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.MessageEntity;

import androidx.activity.o_2;
import a6.a_2;
import e1.n_2;
import e1.p_2;
import i1.f_2;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;

/**
 * Each write runs in its own transaction. The observe methods give their loaders to a_2.r with the
 * messages table, while searchMessages reads once and returns.
 */
public final class MessageDaoImpl implements MessageDao {

    public final n_2 database;

    public final MessageInsertionAdapter insertionAdapter;

    public final MessageDeletionAdapter deletionAdapter;

    public final MessageDeleteByConversationQuery messageDeleteByConversationQuery;

    public final MessageUpdateAdapter updateAdapter;

    public MessageDaoImpl(final n_2 __db) {
        this.database = __db;
        this.insertionAdapter = new MessageInsertionAdapter(__db);
        this.deletionAdapter = new MessageDeletionAdapter(__db);
        this.messageDeleteByConversationQuery = new MessageDeleteByConversationQuery(__db);
        this.updateAdapter = new MessageUpdateAdapter(__db);
    }

    @Override
    public Flow<java.util.List<MessageEntity>> observeVaultMessages() {
        // Vault messages from every conversation, newest first.
        final String sql = "SELECT * FROM messages WHERE inVault = 1 ORDER BY createdAt DESC";
        final p_2 statement = p_2.c(0, sql);
        return a_2.r(database, new String[]{"messages"}, new VaultMessagesLoader(this, statement));
    }

    @Override
    public Flow<java.util.List<MessageEntity>> observeConversationMessages(final long conversationId) {
        // Only the non-vault messages of one conversation, oldest first. A message whose inVault
        // flag is set drops out of this list.
        final String sql = "SELECT * FROM messages WHERE conversationId = ? AND inVault = 0 ORDER BY createdAt ASC";
        final p_2 statement = p_2.c(1, sql);
        statement.x(1, conversationId);
        return a_2.r(database, new String[]{"messages"}, new ConversationMessagesLoader(this, statement));
    }

    @Override
    public ArrayList<MessageEntity> searchMessages(final String query) {
        // The keyword is matched as a substring of content. % and _ inside it still act as
        // wildcards, and SQLite's LIKE ignores case only for ASCII letters. A null keyword makes
        // the whole pattern NULL, so no row matches.
        final String sql = "SELECT * FROM messages WHERE content LIKE '%' || ? || '%' ORDER BY createdAt DESC";
        final p_2 statement = p_2.c(1, sql);
        if (query == null) {
            statement.P(1);
        } else {
            statement.e(1, query);
        }
        database.b();
        final Cursor cursor = o_2.N(database, statement);
        try {
            final int columnIndexOfId = a_2.w(cursor, "id");
            final int columnIndexOfConversationId = a_2.w(cursor, "conversationId");
            final int columnIndexOfDirection = a_2.w(cursor, "direction");
            final int columnIndexOfMsgType = a_2.w(cursor, "msgType");
            final int columnIndexOfContent = a_2.w(cursor, "content");
            final int columnIndexOfRawBinaryBase64 = a_2.w(cursor, "rawBinaryBase64");
            final int columnIndexOfEncrypted = a_2.w(cursor, "encrypted");
            final int columnIndexOfPasswordHint = a_2.w(cursor, "passwordHint");
            final int columnIndexOfImportant = a_2.w(cursor, "important");
            final int columnIndexOfAnnotation = a_2.w(cursor, "annotation");
            final int columnIndexOfThumbPath = a_2.w(cursor, "thumbPath");
            final int columnIndexOfInVault = a_2.w(cursor, "inVault");
            final int columnIndexOfCreatedAt = a_2.w(cursor, "createdAt");
            // Columns are found by name once; no match gives an empty list.
            final ArrayList<MessageEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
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
            // Runs even on failure. The statement goes to d() here because nothing reuses it,
            // unlike the loaders' statements.
            cursor.close();
            statement.d();
        }
    }

    @Override
    public long insert(final MessageEntity message) {
        // the write runs inside a database transaction: c() opens it, m() marks it done, k() closes it
        database.b();
        database.c();
        final long id;
        try {
            // OR REPLACE lets an existing id overwrite that row. If f throws, m() is skipped and
            // the transaction closes unmarked.
            id = insertionAdapter.f(message);
            database.m();
        } finally {
            database.k();
        }
        return id;
    }

    @Override
    public void delete(final MessageEntity message) {
        database.b();
        database.c();
        try {
            deletionAdapter.e(message);
            database.m();
        } finally {
            database.k();
        }
    }

    @Override
    public void deleteByConversationId(final long conversationId) {
        database.b();
        // Bound before the transaction opens and handed back through c() after k(), even when o()
        // throws.
        final f_2 statement = messageDeleteByConversationQuery.a();
        statement.x(1, conversationId);
        database.c();
        try {
            statement.o();
            database.m();
        } finally {
            database.k();
            messageDeleteByConversationQuery.c(statement);
        }
    }

    @Override
    public void update(final MessageEntity message) {
        database.b();
        database.c();
        try {
            // The row is found by id; an id that matches no row changes nothing.
            updateAdapter.e(message);
            database.m();
        } finally {
            database.k();
        }
    }
}
