/*
 * Reads and writes rows of the conversations table. Writes go through the three adapters built in
 * the constructor, each inside its own transaction that commits only if the adapter call returns.
 * The observe methods hand a query to CoroutinesRoom.createFlow together with a callable that maps
 * the rows and keeps the query from then on. The get methods run their query at once on the
 * calling thread, map the cursor inline and release the query themselves. Every list query sorts
 * by updatedAt, newest first.
 */
package app.contacts.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zenreria.zdzq.data.entity.ConversationEntity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * DAO for the conversations table. Each write runs one adapter call between beginTransaction() and endTransaction(), and each
 * read closes its cursor on every path.
 */
@SuppressWarnings("unchecked")
public final class ConversationDaoImpl implements ConversationDao {
  /**
   * The callables read this field each time their Flow reruns a query, so it is shared with them.
   */
  public final RoomDatabase database;

  /**
   * The adapters are built once in the constructor, all on the same database, and are reused by
   * every write call.
   */
  public final ConversationInsertAdapter insertionAdapter;

  /**
   * Binds only the id of the entity passed to deleteConversation().
   */
  public final ConversationDeleteAdapter deletionAdapter;

  /**
   * Rewrites every column of the row found by the entity's id.
   */
  public final ConversationUpdateAdapter updateAdapter;

  public ConversationDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new ConversationInsertAdapter(database);
    this.deletionAdapter = new ConversationDeleteAdapter(database);
    this.updateAdapter = new ConversationUpdateAdapter(database);
  }

  @Override
  public long insertConversation(final ConversationEntity conversation) {
    // setTransactionSuccessful() is reached only if the adapter call returns normally. endTransaction() sits in finally and runs
    // either way, so a throwing insert never reaches setTransactionSuccessful().
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The insert adapter uses INSERT OR REPLACE, so an entity whose id already exists overwrites
      // that row instead of throwing.
      long _result = this.insertionAdapter.insertAndReturnId(conversation);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteConversation(final ConversationEntity conversation) {
    // This check fails as soon as it is called from inside a suspending transaction, before this
    // method opens its own transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Only conversation.getId() is bound, so an entity whose other fields are stale still
      // deletes the row with that id. If no row matches, nothing is deleted and no error is
      // raised, and the returned count is dropped.
      this.deletionAdapter.handle(conversation);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateConversation(final ConversationEntity conversation) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // If no row has the entity's id, nothing changes and nothing is reported. A constraint
      // failure under OR ABORT throws before setTransactionSuccessful(), so endTransaction() rolls
      // the transaction back.
      this.updateAdapter.handle(conversation);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public Flow<List<ConversationEntity>> observeConversations() {
    // Non-archived rows only, newest first: a row with updatedAt 300 comes before one with 120,
    // and rows with equal updatedAt come in no fixed order.
    final String _sql = "SELECT * FROM conversations WHERE archived = 0 ORDER BY updatedAt DESC";
    // The 0 is the number of bound arguments. The statement is not released here because the
    // callable keeps using it for every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false runs the query outside a transaction. Because the table array names the whole
    // conversations table, any write to it triggers a new query, even one that leaves the filtered
    // rows unchanged.
    return CoroutinesRoom.createFlow(database, false, new String[]{"conversations"}, new ActiveConversationsCallable(this, _statement));
  }

  @Override
  public Flow<List<ConversationEntity>> observeStarredConversations() {
    // A row with starred 1 and archived 1 is left out here and shows up only in the archived Flow.
    final String _sql = "SELECT * FROM conversations WHERE starred = 1 AND archived = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[]{"conversations"}, new StarredConversationsCallable(this, _statement));
  }

  @Override
  public Flow<List<ConversationEntity>> observeArchivedConversations() {
    // The adapters always write archived as 0 or 1, so this query and observeConversations()
    // between them cover every row that those adapters wrote.
    final String _sql = "SELECT * FROM conversations WHERE archived = 1 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[]{"conversations"}, new ArchivedConversationsCallable(this, _statement));
  }

  @Override
  public ArrayList<ConversationEntity> getVisibleConversations() {
    final String _sql = "SELECT * FROM conversations WHERE archived = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This check comes before the query, so a call from inside a suspending transaction fails
    // before any cursor is opened.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Indices are resolved by column name, so the mapping does not depend on the column order
      // that SELECT * returns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfMemberIds = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIds");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // getCount() presizes the list; if no rows match, the result is an empty list.
      final ArrayList<ConversationEntity> _result = new ArrayList<ConversationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConversationEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpContactId;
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
        // Any nonzero value maps to true, and only 0 maps to false.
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
        // Arguments must stay in the constructor's parameter order; a swap among the booleans or
        // strings would still compile.
        _item = new ConversationEntity(_tmpId,_tmpContactId,_tmpTitle,_tmpIsGroup,_tmpMemberIds,_tmpStarred,_tmpArchived,_tmpLastMessage,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before _statement.release(). Both run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArrayList<ConversationEntity> getArchivedConversations() {
    // Archived rows only, newest first; this is the run-once counterpart of
    // observeArchivedConversations().
    final String _sql = "SELECT * FROM conversations WHERE archived = 1 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfMemberIds = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIds");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final ArrayList<ConversationEntity> _result = new ArrayList<ConversationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConversationEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpContactId;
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
        _item = new ConversationEntity(_tmpId,_tmpContactId,_tmpTitle,_tmpIsGroup,_tmpMemberIds,_tmpStarred,_tmpArchived,_tmpLastMessage,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConversationEntity getConversationById(final long id) {
    // Only one row is mapped: moveToFirst() below takes the first row and ignores any others.
    final String _sql = "SELECT * FROM conversations WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Argument positions start at 1, matching the single ? in the SQL.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfMemberIds = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIds");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final ConversationEntity _result;
      // If no row matches, moveToFirst() returns false and the method returns null rather than
      // throwing, so callers must handle null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpContactId;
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
        _result = new ConversationEntity(_tmpId,_tmpContactId,_tmpTitle,_tmpIsGroup,_tmpMemberIds,_tmpStarred,_tmpArchived,_tmpLastMessage,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
