/*
 * Turns a NoteEntity into an INSERT OR REPLACE on the notes table, binding its seven fields in
 * column order.
 */
package app.contacts.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreria.zdzq.data.entity.NoteEntity;

public final class NoteInsertionAdapter extends EntityInsertionAdapter<NoteEntity> {
  public NoteInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) sends an id of 0 as NULL, so the database picks a new key. A nonzero id that
    // conflicts with an existing key replaces that row.
    return "INSERT OR REPLACE INTO `notes` (`id`,`title`,`content`,`tags`,`imagePath`,`inVault`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final NoteEntity entity) {
    statement.bindLong(1, entity.getId());
    // Each nullable string is bound as SQL NULL when absent, which keeps positions 2 to 5 aligned
    // with the column list.
    if (entity.getTitle() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getTitle());
    }
    if (entity.getContent() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getContent());
    }
    if (entity.getTags() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getTags());
    }
    if (entity.getImagePath() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getImagePath());
    }
    final int _tmp;
    // The boolean is stored as 1 or 0. The readers turn any nonzero value back into true.
    _tmp = entity.getInVault() ? 1 : 0;
    statement.bindLong(6, _tmp);
    statement.bindLong(7, entity.getUpdatedAt());
  }
}
