/*
 * Supplies the insert SQL for decode_history and binds one DecodeHistoryEntity to it for
 * DecodeHistoryDaoImpl.insertHistory(). With OR ABORT, a conflicting insert throws rather than
 * overwriting the existing row.
 */
package app.contacts.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;

public final class DecodeHistoryInsertAdapter extends EntityInsertionAdapter<DecodeHistoryEntity> {
    public DecodeHistoryInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, while any other id, for example 12, is written
        // as given. The six bind positions follow the column list.
        return "INSERT OR ABORT INTO `decode_history` (`id`,`content`,`msgType`,`encrypted`,`source`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final DecodeHistoryEntity entity) {
        statement.bindLong(1, entity.getId());
        // content, msgType and source are bound as SQL NULL when absent.
        final String _tmpContent = entity.getContent();
        if (_tmpContent == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, _tmpContent);
        }
        final String _tmpMsgType = entity.getMsgType();
        if (_tmpMsgType == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, _tmpMsgType);
        }
        // encrypted is stored as 1 or 0, and DecodeHistoryQueryCallable reads it back with != 0.
        final int _tmp = entity.getEncrypted() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final String _tmpSource = entity.getSource();
        if (_tmpSource == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, _tmpSource);
        }
        statement.bindLong(6, entity.getCreatedAt());
    }
}
