/*
 * Rewrites every column of the messages row whose id matches the entity; MessageDaoImpl.update
 * calls it through handle. bind fills fourteen placeholders: the thirteen SET values, in the same
 * order as the insert's columns, and then the id again for the WHERE clause.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.MessageEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageUpdateAdapter extends EntityDeletionOrUpdateAdapter<MessageEntity> {

    public MessageUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement and throw. If no row has the
        // WHERE id, nothing is updated and no error is raised.
        return "UPDATE OR ABORT `messages` SET `id` = ?,`conversationId` = ?,`direction` = ?,`msgType` = ?,`content` = ?,`rawBinaryBase64` = ?,`encrypted` = ?,`passwordHint` = ?,`important` = ?,`annotation` = ?,`thumbPath` = ?,`inVault` = ?,`createdAt` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final MessageEntity entity) {
        // Setting id to its own value leaves the key unchanged, which holds only while positions 1
        // and 14 get the same id.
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
        // The flags go in as 1 or 0, the same values the insert writes.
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
        // Fills the WHERE placeholder. The row is chosen by id alone, so every other field can
        // change.
        statement.bindLong(14, entity.getId());
    }
}
