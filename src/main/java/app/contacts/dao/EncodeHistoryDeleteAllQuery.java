package app.contacts.dao;

import e1.n_2;
import e1.r_2;

public final class EncodeHistoryDeleteAllQuery extends r_2 {

    public EncodeHistoryDeleteAllQuery(final n_2 __db) {
        super(__db);
    }

    @Override
    public String b() {
        // No WHERE clause, so every encode_history row is removed.
        final String _query = "DELETE FROM encode_history";
        return _query;
    }
}
