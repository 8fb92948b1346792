/*
 * Deletes the decode_history row whose id equals the entity's id. bind() fills the single
 * placeholder from getId(), so the entity's other fields play no part.
 */
package app.contacts.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;

public final class DecodeHistoryDeleteAdapter extends EntityDeletionOrUpdateAdapter<DecodeHistoryEntity> {
    public DecodeHistoryDeleteAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `decode_history` WHERE `id` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final DecodeHistoryEntity entity) {
        statement.bindLong(1, entity.getId());
    }
}
