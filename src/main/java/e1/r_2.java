package e1;

import androidx.room.SharedSQLiteStatement;

/** The DAO code's name for {@link SharedSQLiteStatement}: subclasses give the SQL ({@link #b()}). */
public abstract class r_2 {
    private final SharedSQLiteStatement statement;

    public r_2(n_2 database) {
        statement = new SharedSQLiteStatement(database.db) {
            @Override
            protected String createQuery() {
                return b();
            }
        };
    }

    public abstract String b();

    public i1.f_2 a() {
        return new i1.f_2(statement.acquire());
    }

    public void c(i1.f_2 s) {
        statement.release(s.statement);
    }
}
