package e1;

import androidx.room.RoomSQLiteQuery;

/** The DAO code's name for {@link RoomSQLiteQuery}: hands each call on to it. */
public class p_2 {
    public final RoomSQLiteQuery query;

    private p_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static p_2 c(int argumentCount, String sql) {
        return new p_2(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    public void x(int index, long value) {
        query.bindLong(index, value);
    }

    public void P(int index) {
        query.bindNull(index);
    }

    public void e(int index, String value) {
        query.bindString(index, value);
    }

    public void d() {
        query.release();
    }
}
