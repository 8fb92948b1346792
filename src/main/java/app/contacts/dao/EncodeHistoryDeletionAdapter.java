/*
 * Deletes one encode_history row by id. bind fills the single placeholder with entity.getId(), so
 * every other field is ignored, and an id that matches no row deletes nothing.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EncodeHistoryDeletionAdapter extends EntityDeletionOrUpdateAdapter<EncodeHistoryEntity> {

    public EncodeHistoryDeletionAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `encode_history` WHERE `id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final EncodeHistoryEntity entity) {
        statement.bindLong(1, entity.getId());
    }
}
