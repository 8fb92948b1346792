/*
 * Turns an EncodeHistoryEntity into one encode_history insert. createQuery supplies the SQL with
 * six placeholders, and bind fills them from the entity's getters. A null string is bound as SQL
 * NULL, and the encrypted flag is bound as 1 or 0.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EncodeHistoryInsertionAdapter extends EntityInsertionAdapter<EncodeHistoryEntity> {

    public EncodeHistoryInsertionAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so 0 means the entity has no id yet. OR ABORT
        // makes a clash with an existing row fail the statement and throw.
        return "INSERT OR ABORT INTO `encode_history` (`id`,`content`,`msgType`,`encrypted`,`thumbPath`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final EncodeHistoryEntity entity) {
        // Bind positions 1 to 6 must follow the column list in createQuery().
        statement.bindLong(1, entity.getId());
        if (entity.getContent() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getContent());
        }
        if (entity.getMsgType() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getMsgType());
        }
        final int _tmp = entity.getEncrypted() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.getThumbPath() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getThumbPath());
        }
        statement.bindLong(6, entity.getCreatedAt());
    }
}
