package androidx.activity;

import android.database.Cursor;

import androidx.room.util.DBUtil;

/** The DAO code's name for Room's {@link DBUtil#query}. */
public final class o_2 {
    private o_2() {
    }

    public static Cursor N(e1.n_2 database, e1.p_2 query) {
        return DBUtil.query(database.db, query.query, false, null);
    }
}
