package app.contacts.dao;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Every write below runs in its own transaction; observeAll gives CoroutinesRoom.createFlow the query, the table name
 * encode_history and a loader that builds the rows.
 */
public final class EncodeHistoryDaoImpl implements EncodeHistoryDao {

    public final RoomDatabase database;

    public final EncodeHistoryInsertionAdapter insertionAdapter;

    public final EncodeHistoryDeletionAdapter deletionAdapter;

    public final EncodeHistoryDeleteAllQuery encodeHistoryDeleteAllQuery;

    public EncodeHistoryDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EncodeHistoryInsertionAdapter(database);
        this.deletionAdapter = new EncodeHistoryDeletionAdapter(database);
        this.encodeHistoryDeleteAllQuery = new EncodeHistoryDeleteAllQuery(database);
    }

    @Override
    public long insertHistory(final EncodeHistoryEntity item) {
        // the write runs inside a database transaction: beginTransaction() opens it, setTransactionSuccessful() marks it done, endTransaction() closes it
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        final long id;
        try {
            // If insertAndReturnId throws, setTransactionSuccessful() is skipped, so endTransaction() closes the transaction without it being marked
            // done and no id is returned.
            id = insertionAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    @Override
    public void deleteHistory(final EncodeHistoryEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        // The statement is taken before the transaction opens and handed back through release() after
        // endTransaction(), even when executeUpdateDelete() throws.
        final SupportSQLiteStatement statement = encodeHistoryDeleteAllQuery.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            encodeHistoryDeleteAllQuery.release(statement);
        }
    }

    @Override
    public Flow<List<EncodeHistoryEntity>> observeAll() {
        // Newest first; rows with equal createdAt come in no fixed order.
        final String _sql = "SELECT * FROM encode_history ORDER BY createdAt DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"encode_history"}, new EncodeHistoryLoader(this, _statement));
    }

}
