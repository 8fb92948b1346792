/*
 * Supplies the DELETE statement and its binding for removing a note by id. Only the entity's id is
 * bound, so its other fields do not affect which row is deleted.
 */
package app.contacts.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreria.zdzq.data.entity.NoteEntity;

public final class NoteDeletionAdapter extends EntityDeletionOrUpdateAdapter<NoteEntity> {
  public NoteDeletionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `notes` WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final NoteEntity entity) {
    statement.bindLong(1, entity.getId());
  }
}
