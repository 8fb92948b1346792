/*
 * Stores and reads decode_history rows. insertHistory() adds one entry through the insert adapter,
 * and clear() removes all entries through one shared delete statement. observeAll() returns a Flow
 * that queries again whenever decode_history changes, listing newest createdAt first.
 */
package app.contacts.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * DAO for decode_history. Writes follow the same beginTransaction(), setTransactionSuccessful(), endTransaction() pattern as ConversationDaoImpl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DecodeHistoryDaoImpl implements DecodeHistoryDao {
    public final RoomDatabase database;

    public final DecodeHistoryInsertAdapter insertionAdapter;

    // This statement is shared by every clear() call; acquire() hands it out and release() must
    // give it back.
    public final DecodeHistoryClearStatement clearStatement;

    public DecodeHistoryDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new DecodeHistoryInsertAdapter(database);
        // The delete adapter is built but never kept or used.
        new DecodeHistoryDeleteAdapter(database);
        this.clearStatement = new DecodeHistoryClearStatement(database);
    }

    @Override
    public long insertHistory(final DecodeHistoryEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter uses INSERT OR ABORT, so a conflict such as a duplicate key throws here
            // instead of replacing the row; endTransaction() then rolls back without a commit.
            long _result = this.insertionAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        final SharedSQLiteStatement _stmt = this.clearStatement;
        // acquire() is taken before beginTransaction() and handed back through release(_stmtImpl) in finally, after endTransaction(), so
        // it is returned even when executeUpdateDelete() throws.
        final SupportSQLiteStatement _stmtImpl = _stmt.acquire();
        this.database.beginTransaction();
        try {
            // Deletes every row and discards the returned row count, so clearing an empty table
            // looks the same to the caller as clearing a full one.
            _stmtImpl.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            _stmt.release(_stmtImpl);
        }
    }

    @Override
    public Flow<List<DecodeHistoryEntity>> observeAll() {
        final String _sql = "SELECT * FROM decode_history ORDER BY createdAt DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // From here on the callable keeps _statement and reruns it on each change, so this method
        // does not release it.
        return CoroutinesRoom.createFlow(database, false, new String[]{"decode_history"}, new DecodeHistoryQueryCallable(this, _statement));
    }
}
