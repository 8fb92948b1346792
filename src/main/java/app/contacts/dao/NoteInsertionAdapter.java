package app.contacts.dao;

import com.zenreria.zdzq.data.entity.NoteEntity;

public final class NoteInsertionAdapter extends e1.e_2 {
  public NoteInsertionAdapter(final e1.n_2 database) {
    super(database, 1);
  }

  @Override
  public final String b() {
    // nullif(?, 0) turns an id of 0 into NULL, so a new note is inserted without an explicit id. A
    // nonzero id, through OR REPLACE, replaces the row holding that id.
    return "INSERT OR REPLACE INTO `notes` (`id`,`title`,`content`,`tags`,`imagePath`,`inVault`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
  }

  @Override
  public final void d(final i1.f_2 statement, final Object item) {
    final NoteEntity entity = (NoteEntity) item;
    // Placeholders 1 to 7 follow the column list above, so keep both in the same order.
    statement.x(1, entity.getId());
    if (entity.getTitle() == null) {
      statement.P(2);
    } else {
      statement.e(2, entity.getTitle());
    }
    if (entity.getContent() == null) {
      statement.P(3);
    } else {
      statement.e(3, entity.getContent());
    }
    if (entity.getTags() == null) {
      statement.P(4);
    } else {
      statement.e(4, entity.getTags());
    }
    if (entity.getImagePath() == null) {
      statement.P(5);
    } else {
      statement.e(5, entity.getImagePath());
    }
    final int _tmp;
    _tmp = entity.getInVault() ? 1 : 0;
    statement.x(6, _tmp);
    statement.x(7, entity.getUpdatedAt());
  }
}
