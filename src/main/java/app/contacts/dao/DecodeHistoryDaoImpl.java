package app.contacts.dao;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;

/**
 * DAO for decode_history. Writes follow the same c(), m(), k() pattern as ConversationDaoImpl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DecodeHistoryDaoImpl implements DecodeHistoryDao {
    public final e1.n_2 database;

    public final DecodeHistoryInsertAdapter __insertionAdapterOfDecodeHistoryEntity;

    public final DecodeHistoryClearStatement __preparedStmtOfClearHistoryBlocking;

    public DecodeHistoryDaoImpl(final e1.n_2 __db) {
        this.database = __db;
        this.__insertionAdapterOfDecodeHistoryEntity = new DecodeHistoryInsertAdapter(__db);
        // The delete adapter is built but never kept or used.
        new DecodeHistoryDeleteAdapter(__db);
        this.__preparedStmtOfClearHistoryBlocking = new DecodeHistoryClearStatement(__db);
    }

    @Override
    public long insertHistory(final DecodeHistoryEntity entity) {
        this.database.b();
        this.database.c();
        try {
            long _result = this.__insertionAdapterOfDecodeHistoryEntity.f(entity);
            this.database.m();
            return _result;
        } finally {
            this.database.k();
        }
    }

    @Override
    public void clear() {
        this.database.b();
        final e1.r_2 _stmt = this.__preparedStmtOfClearHistoryBlocking;
        // a() is taken before c() and handed back through c(_stmtImpl) in finally, after k(), so
        // it is returned even when o() throws.
        final i1.f_2 _stmtImpl = _stmt.a();
        this.database.c();
        try {
            _stmtImpl.o();
            this.database.m();
        } finally {
            this.database.k();
            _stmt.c(_stmtImpl);
        }
    }

    @Override
    public kotlinx.coroutines.flow.Flow<java.util.List<DecodeHistoryEntity>> observeAll() {
        final String _sql = "SELECT * FROM decode_history ORDER BY createdAt DESC";
        final e1.p_2 _statement = e1.p_2.c(0, _sql);
        // Newest createdAt first. The callable releases _statement in its finalize.
        return a6.a_2.r(database, new String[]{"decode_history"}, new DecodeHistoryQueryCallable(this, _statement));
    }
}
