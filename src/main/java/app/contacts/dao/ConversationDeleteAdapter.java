package app.contacts.dao;

import com.zenreria.zdzq.data.entity.ConversationEntity;

public final class ConversationDeleteAdapter extends e1.e_2 {
  public ConversationDeleteAdapter(final e1.n_2 database) {
    super(database, 0);
  }

  @Override
  public final String b() {
    // Matches on id only, so an absent id affects no rows.
    return "DELETE FROM `conversations` WHERE `id` = ?";
  }

  @Override
  public final void d(final i1.f_2 statement, final Object entity) {
    final ConversationEntity _dbEntity = (ConversationEntity) entity;
    statement.x(1, _dbEntity.getId());
  }
}
