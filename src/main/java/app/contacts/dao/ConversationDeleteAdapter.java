/*
 * Deletes the conversations row whose id equals the entity's id. bind() fills the single
 * placeholder from getId(), so every other field of the entity is ignored.
 */
package app.contacts.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreria.zdzq.data.entity.ConversationEntity;

public final class ConversationDeleteAdapter extends EntityDeletionOrUpdateAdapter<ConversationEntity> {
  public ConversationDeleteAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `conversations` WHERE `id` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final ConversationEntity entity) {
    statement.bindLong(1, entity.getId());
  }
}
