/*
 * Deletes one messages row chosen only by the entity's id. bind fills the single placeholder, so
 * every other field is ignored, and an unmatched id deletes nothing.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.MessageEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageDeletionAdapter extends EntityDeletionOrUpdateAdapter<MessageEntity> {

    public MessageDeletionAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `messages` WHERE `id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final MessageEntity entity) {
        statement.bindLong(1, entity.getId());
    }
}
