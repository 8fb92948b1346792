/*
 * Provides the DELETE statement that StyleTemplateDaoImpl.delete runs. The template's id is the
 * only bound value, so a template whose id matches no row deletes nothing.
 */
package app.contacts.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

public final class StyleTemplateDeletionAdapter extends EntityDeletionOrUpdateAdapter<StyleTemplateEntity> {
  public StyleTemplateDeletionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `style_templates` WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final StyleTemplateEntity entity) {
    statement.bindLong(1, entity.getId());
  }
}
