/*
 * Maps the encode_history query into EncodeHistoryEntity objects for the flow that
 * EncodeHistoryDaoImpl.observeAll builds with CoroutinesRoom.createFlow. Each call() runs the held
 * statement, reads six columns by name from every row, and closes the cursor. The rows stay in the
 * order the SQL gives, newest createdAt first. The statement is kept between calls.
 */
package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EncodeHistoryLoader implements Callable<List<EncodeHistoryEntity>> {

    public final EncodeHistoryDaoImpl dao;

    public final RoomSQLiteQuery statement;

    public EncodeHistoryLoader(final EncodeHistoryDaoImpl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public void finalize() {
        // The release waits for finalize because the flow may call call() again at any time with
        // this same statement.
        statement.release();
    }

    @Override
    public List<EncodeHistoryEntity> call() {
        // Queries through the DAO's database with maybeCopy set to false and no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // The indexes are found by name once per call. If a column is missing from the result,
            // getColumnIndexOrThrow throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
            final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final List<EncodeHistoryEntity> _result = new ArrayList<EncodeHistoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EncodeHistoryEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpContent;
                // A NULL content, msgType or thumbPath becomes null instead of being read with
                // getString.
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final String _tmpMsgType;
                if (_cursor.isNull(_cursorIndexOfMsgType)) {
                    _tmpMsgType = null;
                } else {
                    _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
                }
                final boolean _tmpEncrypted;
                final int _tmp = _cursor.getInt(_cursorIndexOfEncrypted);
                // Any non-zero integer counts as encrypted; only 0 reads as false.
                _tmpEncrypted = _tmp != 0;
                final String _tmpThumbPath;
                if (_cursor.isNull(_cursorIndexOfThumbPath)) {
                    _tmpThumbPath = null;
                } else {
                    _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
                }
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item = new EncodeHistoryEntity(_tmpId,_tmpContent,_tmpMsgType,_tmpEncrypted,_tmpThumbPath,_tmpCreatedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor closes even when a read throws, and the statement is left open for reuse.
            _cursor.close();
        }
    }
}
