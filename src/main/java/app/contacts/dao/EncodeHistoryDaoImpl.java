package app.contacts.dao;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;

import a6.a_2;
import e1.n_2;
import e1.p_2;
import i1.f_2;
import kotlinx.coroutines.flow.Flow;

/**
 * Every write below runs in its own transaction; observeAll gives a_2.r the query, the table name
 * encode_history and a loader that builds the rows.
 */
public final class EncodeHistoryDaoImpl implements EncodeHistoryDao {

    public final n_2 database;

    public final EncodeHistoryInsertionAdapter insertionAdapter;

    public final EncodeHistoryDeletionAdapter deletionAdapter;

    public final EncodeHistoryDeleteAllQuery encodeHistoryDeleteAllQuery;

    public EncodeHistoryDaoImpl(final n_2 __db) {
        this.database = __db;
        this.insertionAdapter = new EncodeHistoryInsertionAdapter(__db);
        this.deletionAdapter = new EncodeHistoryDeletionAdapter(__db);
        this.encodeHistoryDeleteAllQuery = new EncodeHistoryDeleteAllQuery(__db);
    }

    @Override
    public long insertHistory(final EncodeHistoryEntity item) {
        // the write runs inside a database transaction: c() opens it, m() marks it done, k() closes it
        database.b();
        database.c();
        final long id;
        try {
            // If f throws, m() is skipped, so k() closes the transaction without it being marked
            // done and no id is returned.
            id = insertionAdapter.f(item);
            database.m();
        } finally {
            database.k();
        }
        return id;
    }

    @Override
    public void deleteHistory(final EncodeHistoryEntity entity) {
        database.b();
        database.c();
        try {
            deletionAdapter.e(entity);
            database.m();
        } finally {
            database.k();
        }
    }

    @Override
    public void clear() {
        database.b();
        // The statement is taken before the transaction opens and handed back through c() after
        // k(), even when o() throws.
        final f_2 statement = encodeHistoryDeleteAllQuery.a();
        database.c();
        try {
            statement.o();
            database.m();
        } finally {
            database.k();
            encodeHistoryDeleteAllQuery.c(statement);
        }
    }

    @Override
    public Flow<java.util.List<EncodeHistoryEntity>> observeAll() {
        // Newest first; rows with equal createdAt come in no fixed order.
        final String _sql = "SELECT * FROM encode_history ORDER BY createdAt DESC";
        final p_2 _statement = p_2.c(0, _sql);
        return a_2.r(database, new String[]{"encode_history"}, new EncodeHistoryLoader(this, _statement));
    }

}
