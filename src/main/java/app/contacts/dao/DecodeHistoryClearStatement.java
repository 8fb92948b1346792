/*
 * Holds one reusable statement that deletes every row of decode_history;
 * DecodeHistoryDaoImpl.clear() acquires it, runs it and releases it.
 */
package app.contacts.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DecodeHistoryClearStatement extends SharedSQLiteStatement {
    public DecodeHistoryClearStatement(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM decode_history";
    }
}
