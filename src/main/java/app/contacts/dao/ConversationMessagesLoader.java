/*
 * Reads one conversation's messages into MessageEntity objects each time it is called.
 * MessageDaoImpl.observeConversationMessages binds the statement and hands this loader to
 * CoroutinesRoom.createFlow, which calls call() to build each list the flow emits. The loader
 * keeps the same statement across calls and reaches the database through the DAO's database field.
 * Each call opens a cursor, finds the column positions by name, copies every row in cursor order
 * into a new list, and closes the cursor before returning.
 */
package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.MessageEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ConversationMessagesLoader implements Callable<List<MessageEntity>> {

    /**
     * Only its database field is used, so reads go through the same RoomDatabase that the DAO's
     * writes use.
     */
    public final MessageDaoImpl dao;

    /**
     * The conversation id is already bound when the statement arrives here, so every rerun of
     * call() filters by that same conversation; call() never rebinds it.
     */
    public final RoomSQLiteQuery statement;

    public ConversationMessagesLoader(final MessageDaoImpl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public void finalize() {
        // The statement outlives each call(), so it reaches release() only when the loader is collected.
        statement.release();
    }

    @Override
    public List<MessageEntity> call() {
        // The false argument means the cursor is not copied first. The null means no cancellation
        // signal is passed.
        final Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Positions are looked up by column name, so the column order of SELECT * does not
            // matter. If a named column is missing, getColumnIndexOrThrow throws before any row is
            // read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfRawBinaryBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "rawBinaryBase64");
            final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
            final int _cursorIndexOfPasswordHint = CursorUtil.getColumnIndexOrThrow(_cursor, "passwordHint");
            final int _cursorIndexOfImportant = CursorUtil.getColumnIndexOrThrow(_cursor, "important");
            final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
            final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfInVault = CursorUtil.getColumnIndexOrThrow(_cursor, "inVault");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            // The capacity comes from getCount(), so an empty result gives an empty list, never
            // null.
            final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MessageEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpConversationId;
                _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
                final int _tmpDirection;
                _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                final String _tmpMsgType;
                // A text column holding SQL NULL is kept as null rather than read with getString.
                // The same check repeats for each nullable text field below.
                if (_cursor.isNull(_cursorIndexOfMsgType)) {
                    _tmpMsgType = null;
                } else {
                    _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
                }
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final String _tmpRawBinaryBase64;
                if (_cursor.isNull(_cursorIndexOfRawBinaryBase64)) {
                    _tmpRawBinaryBase64 = null;
                } else {
                    _tmpRawBinaryBase64 = _cursor.getString(_cursorIndexOfRawBinaryBase64);
                }
                final boolean _tmpEncrypted;
                // Booleans are stored as integers and any non-zero value reads as true: 1 and 2
                // both give true, and only 0 gives false.
                final int _tmp = _cursor.getInt(_cursorIndexOfEncrypted);
                _tmpEncrypted = _tmp != 0;
                final String _tmpPasswordHint;
                if (_cursor.isNull(_cursorIndexOfPasswordHint)) {
                    _tmpPasswordHint = null;
                } else {
                    _tmpPasswordHint = _cursor.getString(_cursorIndexOfPasswordHint);
                }
                final boolean _tmpImportant;
                final int _tmp_1 = _cursor.getInt(_cursorIndexOfImportant);
                _tmpImportant = _tmp_1 != 0;
                final String _tmpAnnotation;
                if (_cursor.isNull(_cursorIndexOfAnnotation)) {
                    _tmpAnnotation = null;
                } else {
                    _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
                }
                final String _tmpThumbPath;
                if (_cursor.isNull(_cursorIndexOfThumbPath)) {
                    _tmpThumbPath = null;
                } else {
                    _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                }
                final boolean _tmpInVault;
                final int _tmp_2 = _cursor.getInt(_cursorIndexOfInVault);
                _tmpInVault = _tmp_2 != 0;
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                // The thirteen arguments follow the MessageEntity constructor order, which is also
                // the column order used in MessageInsertionAdapter.
                _item = new MessageEntity(_tmpId,_tmpConversationId,_tmpDirection,_tmpMsgType,_tmpContent,_tmpRawBinaryBase64,_tmpEncrypted,_tmpPasswordHint,_tmpImportant,_tmpAnnotation,_tmpThumbPath,_tmpInVault,_tmpCreatedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor closes here even when a lookup or read throws, while the statement stays
            // open for the next run of the flow.
            _cursor.close();
        }
    }
}
