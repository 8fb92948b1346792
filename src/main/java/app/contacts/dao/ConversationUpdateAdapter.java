package app.contacts.dao;

import com.zenreria.zdzq.data.entity.ConversationEntity;

public final class ConversationUpdateAdapter extends e1.e_2 {
  public ConversationUpdateAdapter(final e1.n_2 database) {
    super(database, 0);
  }

  @Override
  public final String b() {
    // With OR ABORT, a constraint conflict fails this statement. The id is both set and matched
    // with the same value, so the key never changes.
    return "UPDATE OR ABORT `conversations` SET `id` = ?,`contactId` = ?,`title` = ?,`isGroup` = ?,`memberIds` = ?,`starred` = ?,`archived` = ?,`lastMessage` = ?,`updatedAt` = ? WHERE `id` = ?";
  }

  @Override
  public final void d(final i1.f_2 statement, final Object entity) {
    final ConversationEntity _dbEntity = (ConversationEntity) entity;
    statement.x(1, _dbEntity.getId());
    if (_dbEntity.getContactId() == null) {
      statement.P(2);
    } else {
      statement.x(2, _dbEntity.getContactId());
    }
    final String _tmpTitle = _dbEntity.getTitle();
    if (_tmpTitle == null) {
      statement.P(3);
    } else {
      statement.e(3, _tmpTitle);
    }
    final int _tmp = _dbEntity.isGroup() ? 1 : 0;
    statement.x(4, _tmp);
    final String _tmpMemberIds = _dbEntity.getMemberIds();
    if (_tmpMemberIds == null) {
      statement.P(5);
    } else {
      statement.e(5, _tmpMemberIds);
    }
    final int _tmp_1 = _dbEntity.getStarred() ? 1 : 0;
    statement.x(6, _tmp_1);
    final int _tmp_2 = _dbEntity.getArchived() ? 1 : 0;
    statement.x(7, _tmp_2);
    final String _tmpLastMessage = _dbEntity.getLastMessage();
    if (_tmpLastMessage == null) {
      statement.P(8);
    } else {
      statement.e(8, _tmpLastMessage);
    }
    statement.x(9, _dbEntity.getUpdatedAt());
    // Position 10 is the WHERE id, which comes after the nine SET values.
    statement.x(10, _dbEntity.getId());
  }
}
