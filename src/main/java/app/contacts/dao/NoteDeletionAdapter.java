package app.contacts.dao;

import com.zenreria.zdzq.data.entity.NoteEntity;

public final class NoteDeletionAdapter extends e1.e_2 {
  public NoteDeletionAdapter(final e1.n_2 database) {
    super(database, 0);
  }

  @Override
  public final String b() {
    return "DELETE FROM `notes` WHERE `id` = ?";
  }

  @Override
  public final void d(final i1.f_2 statement, final Object item) {
    // Only the id is bound, so every other field of the note is ignored.
    statement.x(1, ((NoteEntity) item).getId());
  }
}
