package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.MessageEntity;

import androidx.activity.o_2;
import a6.a_2;
import e1.p_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps the rows from one conversation's non-vault query to MessageEntity. call() can run many
 * times over the same bound statement.
 */
public final class ConversationMessagesLoader implements Callable<List<MessageEntity>> {

    public final MessageDaoImpl dao;

    public final p_2 statement;

    public ConversationMessagesLoader(final MessageDaoImpl dao, final p_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public void finalize() {
        // The statement outlives each call(), so it reaches d() only when the loader is collected.
        statement.d();
    }

    @Override
    public List<MessageEntity> call() {
        final Cursor _cursor = o_2.N(dao.database, statement);
        try {
            // Every column index is found by name once per call, before the row loop, so the
            // column order of SELECT * does not matter.
            final int _cursorIndexOfId = a_2.w(_cursor, "id");
            final int _cursorIndexOfConversationId = a_2.w(_cursor, "conversationId");
            final int _cursorIndexOfDirection = a_2.w(_cursor, "direction");
            final int _cursorIndexOfMsgType = a_2.w(_cursor, "msgType");
            final int _cursorIndexOfContent = a_2.w(_cursor, "content");
            final int _cursorIndexOfRawBinaryBase64 = a_2.w(_cursor, "rawBinaryBase64");
            final int _cursorIndexOfEncrypted = a_2.w(_cursor, "encrypted");
            final int _cursorIndexOfPasswordHint = a_2.w(_cursor, "passwordHint");
            final int _cursorIndexOfImportant = a_2.w(_cursor, "important");
            final int _cursorIndexOfAnnotation = a_2.w(_cursor, "annotation");
            final int _cursorIndexOfThumbPath = a_2.w(_cursor, "thumbPath");
            final int _cursorIndexOfInVault = a_2.w(_cursor, "inVault");
            final int _cursorIndexOfCreatedAt = a_2.w(_cursor, "createdAt");
            // Sized from the row count; no rows gives an empty list, never null.
            final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MessageEntity _item;
                final long _tmpId;
                // id, conversationId, direction and createdAt are read without a null check.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpConversationId;
                _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
                final int _tmpDirection;
                _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                final String _tmpMsgType;
                // Nullable text columns are checked first and mapped to null.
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
                final int _tmp = _cursor.getInt(_cursorIndexOfEncrypted);
                // Any non-zero stored value counts as true; the same holds for important and
                // inVault.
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
                // Argument order must match the MessageEntity constructor. Swapping two of the
                // string fields would still compile but would mix them up.
                _item = new MessageEntity(_tmpId,_tmpConversationId,_tmpDirection,_tmpMsgType,_tmpContent,_tmpRawBinaryBase64,_tmpEncrypted,_tmpPasswordHint,_tmpImportant,_tmpAnnotation,_tmpThumbPath,_tmpInVault,_tmpCreatedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed even when reading a row throws.
            _cursor.close();
        }
    }
}
