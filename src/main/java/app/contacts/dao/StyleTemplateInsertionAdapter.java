/*
 * Maps a StyleTemplateEntity onto an INSERT OR REPLACE into style_templates, binding its eleven
 * fields in the order of the column list.
 */
package app.contacts.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

public final class StyleTemplateInsertionAdapter extends EntityInsertionAdapter<StyleTemplateEntity> {
  public StyleTemplateInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // As with notes, an id of 0 becomes NULL so the database assigns a key. A nonzero id that
    // conflicts with an existing key replaces that row.
    return "INSERT OR REPLACE INTO `style_templates` (`id`,`name`,`fgColor`,`bgColor`,`eyeColor`,`useGradient`,`gradientEnd`,`ecLevel`,`margin`,`size`,`builtin`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final StyleTemplateEntity entity) {
    statement.bindLong(1, entity.getId());
    if (entity.getName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getName());
    }
    // Colors are bound through bindLong. StyleTemplateListCallable reads them back with getInt.
    statement.bindLong(3, entity.getFgColor());
    statement.bindLong(4, entity.getBgColor());
    statement.bindLong(5, entity.getEyeColor());
    final int _tmp;
    // useGradient and, further down, builtin are written as 1 or 0.
    _tmp = entity.getUseGradient() ? 1 : 0;
    statement.bindLong(6, _tmp);
    statement.bindLong(7, entity.getGradientEnd());
    // name and ecLevel are the only fields bound as NULL when absent. Every other position always
    // gets a number.
    if (entity.getEcLevel() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getEcLevel());
    }
    statement.bindLong(9, entity.getMargin());
    statement.bindLong(10, entity.getSize());
    final int _tmp_1;
    _tmp_1 = entity.getBuiltin() ? 1 : 0;
    statement.bindLong(11, _tmp_1);
  }
}
