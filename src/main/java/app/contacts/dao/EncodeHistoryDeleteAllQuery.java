/*
 * Holds a reusable statement that removes every encode_history row. It has no placeholders, so
 * nothing needs to be bound before it runs.
 */
package app.contacts.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EncodeHistoryDeleteAllQuery extends SharedSQLiteStatement {

    public EncodeHistoryDeleteAllQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM encode_history";
    }
}
