/*
 * Turns the rows of the decode_history query into a list of DecodeHistoryEntity objects for a
 * Flow. DecodeHistoryDaoImpl.observeAll() builds it with the query ordered by createdAt, newest
 * first, and passes it to CoroutinesRoom.createFlow. createFlow calls call() again each time
 * decode_history is invalidated. Every run reuses the statement in _statement, so call() closes
 * only its cursor and leaves the statement open.
 */
package app.contacts.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DecodeHistoryQueryCallable implements Callable<List<DecodeHistoryEntity>> {
    /**
     * Only the database field of the DAO is read here; call() queries that RoomDatabase on every
     * run.
     */
    public final DecodeHistoryDaoImpl dao;

    /**
     * The same query object backs every call(), so releasing it inside call() would break the next
     * rerun of the Flow.
     */
    public final RoomSQLiteQuery _statement;

    public DecodeHistoryQueryCallable(final DecodeHistoryDaoImpl dao,
                                      final RoomSQLiteQuery _statement) {
        this.dao = dao;
        this._statement = _statement;
    }

    // Releases the shared query once this callable is garbage-collected.
    @Override
    public final void finalize() {
        _statement.release();
    }

    @Override
    public final List<DecodeHistoryEntity> call() {
        // The false argument asks for no copied cursor, and the null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(dao.database, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the loop. A missing column throws
            // here, and the finally block still closes the cursor.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
            final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            // getCount() presizes the list. After clear() the Flow gets an empty list, not null.
            final List<DecodeHistoryEntity> _result = new ArrayList<DecodeHistoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DecodeHistoryEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpContent;
                // content, msgType and source are checked with isNull first, so a SQL NULL becomes
                // a Java null rather than an empty string.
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
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEncrypted);
                // Any nonzero stored value counts as true: 0 reads as false, and 1 or 2 read as
                // true.
                _tmpEncrypted = _tmp != 0;
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null;
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                // Arguments follow the constructor's order; swapping two of the three strings
                // would still compile but would fill the wrong fields.
                _item = new DecodeHistoryEntity(_tmpId, _tmpContent, _tmpMsgType, _tmpEncrypted, _tmpSource, _tmpCreatedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
