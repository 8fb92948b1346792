package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

public final class StyleTemplateDaoImpl implements StyleTemplateDao {
  public final e1.n_2 database;

  public final StyleTemplateInsertionAdapter insertionAdapter;

  public final StyleTemplateDeletionAdapter deletionAdapter;

  public StyleTemplateDaoImpl(final e1.n_2 database) {
    this.database = database;
    this.insertionAdapter = new StyleTemplateInsertionAdapter(database);
    this.deletionAdapter = new StyleTemplateDeletionAdapter(database);
  }

  @Override
  public long insert(final StyleTemplateEntity template) {
    database.b();
    database.c();
    try {
      final long _result = insertionAdapter.f(template);
      database.m();
      return _result;
    } finally {
      database.k();
    }
  }

  /**
   * Matches on id only. m() is reached only when e() returns without throwing, and k() always
   * runs.
   */
  @Override
  public void delete(final StyleTemplateEntity template) {
    database.b();
    database.c();
    try {
      deletionAdapter.e(template);
      database.m();
    } finally {
      database.k();
    }
  }

  @Override
  public kotlinx.coroutines.flow.Flow<java.util.List<StyleTemplateEntity>> observeStyleTemplates() {
    // Builtin templates (stored as 1) come first, then alphabetical by name within each group.
    final e1.p_2 _statement = e1.p_2.c(0, "SELECT * FROM style_templates ORDER BY builtin DESC, name ASC");
    final String[] _tables = new String[] {"style_templates"};
    final StyleTemplateListCallable _callable = new StyleTemplateListCallable(this, _statement);
    return a6.a_2.r(database, _tables, _callable);
  }

  @Override
  public int count() {
    // Reads the single COUNT(*) value at index 0. An empty cursor gives 0.
    final e1.p_2 _statement = e1.p_2.c(0, "SELECT COUNT(*) FROM style_templates");
    database.b();
    final Cursor _cursor = androidx.activity.o_2.N(database, _statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.d();
    }
  }
}
