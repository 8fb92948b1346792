/*
 * Turns the rows of a conversations query into a list of ConversationEntity objects for a Flow.
 * ConversationDaoImpl.observeArchivedConversations() builds it with the query for rows whose
 * archived value is 1, newest updatedAt first, and passes it to CoroutinesRoom.createFlow.
 * createFlow reruns call() each time the conversations table is invalidated. Each run reuses the
 * statement in _statement, so call() closes only the cursor it opened.
 */
package app.contacts.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zenreria.zdzq.data.entity.ConversationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ArchivedConversationsCallable implements Callable<List<ConversationEntity>> {
  /**
   * Only the database field of the DAO is read here; call() queries that RoomDatabase on every
   * run.
   */
  public final ConversationDaoImpl dao;

  /**
   * The same query object backs every call(), so releasing it inside call() would break the next
   * rerun of the Flow.
   */
  public final RoomSQLiteQuery _statement;

  public ArchivedConversationsCallable(final ConversationDaoImpl dao,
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
  public final List<ConversationEntity> call() {
    // The false argument asks for no copied cursor, and the null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(dao.database, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. A missing column throws here,
      // and the finally block still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfMemberIds = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIds");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // getCount() presizes the list. When nothing is archived, the result is an empty list, not
      // null.
      final List<ConversationEntity> _result = new ArrayList<ConversationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConversationEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpContactId;
        // Nullable columns are checked with isNull first, so a SQL NULL becomes a Java null rather
        // than 0 or an empty value.
        if (_cursor.isNull(_cursorIndexOfContactId)) {
          _tmpContactId = null;
        } else {
          _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final boolean _tmpIsGroup;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGroup);
        // Any nonzero stored value counts as true: 0 reads as false, and both 1 and 2 read as
        // true.
        _tmpIsGroup = _tmp != 0;
        final String _tmpMemberIds;
        if (_cursor.isNull(_cursorIndexOfMemberIds)) {
          _tmpMemberIds = null;
        } else {
          _tmpMemberIds = _cursor.getString(_cursorIndexOfMemberIds);
        }
        final boolean _tmpStarred;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStarred);
        _tmpStarred = _tmp_1 != 0;
        final boolean _tmpArchived;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        final String _tmpLastMessage;
        if (_cursor.isNull(_cursorIndexOfLastMessage)) {
          _tmpLastMessage = null;
        } else {
          _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
        }
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        // Arguments follow the constructor's parameter order. Swapping the two booleans or two of
        // the strings would still compile but would fill the wrong fields.
        _item = new ConversationEntity(_tmpId,_tmpContactId,_tmpTitle,_tmpIsGroup,_tmpMemberIds,_tmpStarred,_tmpArchived,_tmpLastMessage,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
