/*
 * Implements StyleTemplateDao on a Room database. insert and delete each run their adapter inside
 * a transaction, which is committed only when the adapter returns normally. observeStyleTemplates
 * hands a pooled statement to StyleTemplateListCallable, whose Flow re-runs when style_templates
 * changes. count runs a one-shot query and releases its statement in finally.
 */
package app.contacts.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class StyleTemplateDaoImpl implements StyleTemplateDao {
  public final RoomDatabase database;

  public final StyleTemplateInsertionAdapter insertionAdapter;

  public final StyleTemplateDeletionAdapter deletionAdapter;

  public StyleTemplateDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new StyleTemplateInsertionAdapter(database);
    this.deletionAdapter = new StyleTemplateDeletionAdapter(database);
  }

  @Override
  public long insert(final StyleTemplateEntity template) {
    // This is a blocking call and throws if a suspending transaction is open on this database.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the row id reported for the inserted row. A template with id 0 gets a new key from
      // the database.
      final long _result = insertionAdapter.insertAndReturnId(template);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Matches on id only. setTransactionSuccessful() is reached only when handle() returns without throwing, and endTransaction() always
   * runs.
   */
  @Override
  public void delete(final StyleTemplateEntity template) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(template);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Flow<List<StyleTemplateEntity>> observeStyleTemplates() {
    // builtin DESC puts built-in templates (stored as 1) ahead of user ones (0), and each group is
    // sorted by name. For example, built-in 'Mono', user 'Blue' and user 'Alpha' come out as Mono,
    // Alpha, Blue.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM style_templates ORDER BY builtin DESC, name ASC", 0);
    final String[] _tables = new String[] {"style_templates"};
    // From here the callable holds the statement for the life of the Flow and releases it when
    // finalized.
    final StyleTemplateListCallable _callable = new StyleTemplateListCallable(this, _statement);
    return CoroutinesRoom.createFlow(database, false, _tables, _callable);
  }

  @Override
  public int count() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM style_templates", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, so the 0 fallback covers only a cursor
      // with no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
