package app.contacts.dao;

public final class DecodeHistoryClearStatement extends e1.r_2 {
    public DecodeHistoryClearStatement(final e1.n_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // There is no WHERE clause, so every history row is removed.
        return "DELETE FROM decode_history";
    }
}
