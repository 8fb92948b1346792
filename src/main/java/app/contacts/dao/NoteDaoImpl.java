/*
 * Implements note data access on a Room database: a transactional insert, two live list queries
 * and two one-shot reads. Writes go through NoteInsertionAdapter inside a transaction. The
 * observed lists hand a pooled statement to a callable that a Flow re-runs when the notes table
 * changes. The one-shot reads bind their arguments, map rows to NoteEntity and release their
 * statement in finally. insert, getNoteById and searchNotes each first assert that no suspending
 * transaction is open.
 */
package app.contacts.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zenreria.zdzq.data.entity.NoteEntity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class NoteDaoImpl implements NoteDao {
  /**
   * Shared with ActiveNotesCallable and VaultNotesCallable, which read it to run their queries.
   */
  public final RoomDatabase database;

  /**
   * Builds and binds the INSERT OR REPLACE statement that insert runs.
   */
  public final NoteInsertionAdapter insertionAdapter;

  public NoteDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new NoteInsertionAdapter(database);
    new NoteDeletionAdapter(database);
  }

  @Override
  public long insert(final NoteEntity note) {
    // This is a blocking call. If a suspending transaction is open on this database, it throws
    // here before any write happens.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The write and the following setTransactionSuccessful() call share one try block, so setTransactionSuccessful() runs only if the insert
      // did not throw. endTransaction() in finally runs on both paths.
      final long _result = insertionAdapter.insertAndReturnId(note);
      database.setTransactionSuccessful();
      // The value is the row id reported for the inserted row. When the note's id is 0, this is
      // the new key the database chose.
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Flow<List<NoteEntity>> observeActiveNotes() {
    // The statement has zero bind arguments. It is not released in this method because
    // ActiveNotesCallable reuses it for every emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE inVault = 0 ORDER BY updatedAt DESC", 0);
    // A change to any table listed here invalidates the Flow and makes it run the callable again.
    final String[] _tables = new String[] {"notes"};
    final ActiveNotesCallable _callable = new ActiveNotesCallable(this, _statement);
    // false means the query is not wrapped in a transaction. The Flow runs the callable once when
    // collected and again after each invalidation of notes.
    return CoroutinesRoom.createFlow(database, false, _tables, _callable);
  }

  @Override
  public Flow<List<NoteEntity>> observeVaultNotes() {
    // Only notes with inVault = 1, newest updatedAt first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE inVault = 1 ORDER BY updatedAt DESC", 0);
    final String[] _tables = new String[] {"notes"};
    // Uses the same pattern as observeActiveNotes. VaultNotesCallable keeps the statement and
    // releases it when finalized.
    final VaultNotesCallable _callable = new VaultNotesCallable(this, _statement);
    return CoroutinesRoom.createFlow(database, false, _tables, _callable);
  }

  @Override
  public NoteEntity getNoteById(final long id) {
    // Takes one argument: the id is bound at position 1, because SQLite bind positions start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _columnIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _columnIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _columnIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _columnIndexOfInVault = CursorUtil.getColumnIndexOrThrow(_cursor, "inVault");
      final int _columnIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final NoteEntity _result;
      // Only the first row is read. When no note has the id, moveToFirst fails and the method
      // returns null instead of throwing.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_columnIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_columnIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_columnIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_columnIndexOfContent);
        }
        final String _tmpTags;
        if (_cursor.isNull(_columnIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_columnIndexOfTags);
        }
        final String _tmpImagePath;
        if (_cursor.isNull(_columnIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_columnIndexOfImagePath);
        }
        final boolean _tmpInVault;
        final int _tmp;
        _tmp = _cursor.getInt(_columnIndexOfInVault);
        // Any nonzero stored value, not just 1, maps to true.
        _tmpInVault = _tmp != 0;
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt);
        _result = new NoteEntity(_tmpId,_tmpTitle,_tmpContent,_tmpTags,_tmpImagePath,_tmpInVault,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Runs after the cursor is closed, on both success and exception, and returns the pooled
      // statement for reuse.
      _statement.release();
    }
  }

  @Override
  public ArrayList<NoteEntity> searchNotes(final String keyword) {
    // The same keyword fills all three placeholders, so a note matches when its title, content or
    // tags contain the keyword. For example, 'pen' becomes '%pen%' and matches the title 'Open
    // tasks'; SQLite LIKE ignores ASCII case by default. An empty keyword becomes '%%' and matches
    // any non-null field. A % or _ inside the keyword acts as a wildcard.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%' OR tags LIKE '%' || ? || '%'", 3);
    int _argIndex = 1;
    // A null keyword is bound as NULL. Because '%' || NULL is NULL, no LIKE test is true and the
    // search returns an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _columnIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _columnIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _columnIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _columnIndexOfInVault = CursorUtil.getColumnIndexOrThrow(_cursor, "inVault");
      final int _columnIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // The query has no ORDER BY, so the list keeps whatever row order SQLite returns.
      final ArrayList<NoteEntity> _result = new ArrayList<NoteEntity>(_cursor.getCount());
      // Each row is mapped field by field as in getNoteById, with null text columns kept as null.
      while (_cursor.moveToNext()) {
        final NoteEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_columnIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_columnIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_columnIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_columnIndexOfContent);
        }
        final String _tmpTags;
        if (_cursor.isNull(_columnIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_columnIndexOfTags);
        }
        final String _tmpImagePath;
        if (_cursor.isNull(_columnIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_columnIndexOfImagePath);
        }
        final boolean _tmpInVault;
        final int _tmp;
        _tmp = _cursor.getInt(_columnIndexOfInVault);
        _tmpInVault = _tmp != 0;
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt);
        _item = new NoteEntity(_tmpId,_tmpTitle,_tmpContent,_tmpTags,_tmpImagePath,_tmpInVault,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
