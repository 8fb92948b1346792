package i1;

import androidx.sqlite.db.SupportSQLiteStatement;

/** The DAO code's name for {@link SupportSQLiteStatement}: hands each call on to it. */
public class f_2 {
    public final SupportSQLiteStatement statement;

    public f_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public void x(int index, long value) {
        statement.bindLong(index, value);
    }

    public void P(int index) {
        statement.bindNull(index);
    }

    public void e(int index, String value) {
        statement.bindString(index, value);
    }

    public int o() {
        return statement.executeUpdateDelete();
    }
}
