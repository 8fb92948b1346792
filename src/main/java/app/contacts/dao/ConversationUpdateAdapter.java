/*
 * Supplies the update SQL and its binding for ConversationDaoImpl.updateConversation(). Every
 * column, including id, is rewritten from the entity. The row is found by that same id, so an
 * update leaves the row's id unchanged.
 */
package app.contacts.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreria.zdzq.data.entity.ConversationEntity;

public final class ConversationUpdateAdapter extends EntityDeletionOrUpdateAdapter<ConversationEntity> {
  public ConversationUpdateAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Under OR ABORT, a constraint failure throws and undoes this statement. A missing row is not
    // a failure; the statement simply updates nothing.
    return "UPDATE OR ABORT `conversations` SET `id` = ?,`contactId` = ?,`title` = ?,`isGroup` = ?,`memberIds` = ?,`starred` = ?,`archived` = ?,`lastMessage` = ?,`updatedAt` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final ConversationEntity entity) {
    // Positions 1 to 9 follow the SET list in createQuery(); reordering one without the other
    // writes values into the wrong columns.
    statement.bindLong(1, entity.getId());
    if (entity.getContactId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindLong(2, entity.getContactId());
    }
    final String _tmpTitle = entity.getTitle();
    if (_tmpTitle == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, _tmpTitle);
    }
    final int _tmp = entity.isGroup() ? 1 : 0;
    statement.bindLong(4, _tmp);
    final String _tmpMemberIds = entity.getMemberIds();
    if (_tmpMemberIds == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, _tmpMemberIds);
    }
    final int _tmp_1 = entity.getStarred() ? 1 : 0;
    statement.bindLong(6, _tmp_1);
    final int _tmp_2 = entity.getArchived() ? 1 : 0;
    statement.bindLong(7, _tmp_2);
    final String _tmpLastMessage = entity.getLastMessage();
    if (_tmpLastMessage == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, _tmpLastMessage);
    }
    statement.bindLong(9, entity.getUpdatedAt());
    // Position 10 fills the WHERE clause. It repeats getId(), so the SET on position 1 writes back
    // the same id the row was found by.
    statement.bindLong(10, entity.getId());
  }
}
