/*
 * Writes one MessageEntity into the messages table. createQuery supplies the SQL with thirteen
 * placeholders, and bind fills them from the entity's getters in column order. A nullable text
 * field goes in as SQL NULL when its getter returns null, and the three flags go in as 1 or 0.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.MessageEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageInsertionAdapter extends EntityInsertionAdapter<MessageEntity> {

    public MessageInsertionAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so 0 means the entity has no id yet. Under OR
        // REPLACE, an insert whose id already exists deletes that row and writes this one in its
        // place.
        return "INSERT OR REPLACE INTO `messages` (`id`,`conversationId`,`direction`,`msgType`,`content`,`rawBinaryBase64`,`encrypted`,`passwordHint`,`important`,`annotation`,`thumbPath`,`inVault`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final MessageEntity entity) {
        // Positions 1 to 13 follow the column list in createQuery(), so a new column needs both changed
        // together.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getConversationId());
        statement.bindLong(3, entity.getDirection());
        if (entity.getMsgType() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getMsgType());
        }
        if (entity.getContent() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getContent());
        }
        if (entity.getRawBinaryBase64() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getRawBinaryBase64());
        }
        // encrypted, important and inVault are stored as 1 for true and 0 for false. The loaders
        // read any non-zero value back as true.
        final int _tmp = entity.getEncrypted() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getPasswordHint() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getPasswordHint());
        }
        final int _tmp_1 = entity.getImportant() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getAnnotation() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.getAnnotation());
        }
        if (entity.getThumbPath() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getThumbPath());
        }
        final int _tmp_2 = entity.getInVault() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        statement.bindLong(13, entity.getCreatedAt());
    }
}
