package a6;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;

import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/** The DAO code's name for Room's cursor and Flow helpers. */
public final class a_2 {
    private a_2() {
    }

    public static int w(Cursor cursor, String column) {
        return CursorUtil.getColumnIndexOrThrow(cursor, column);
    }

    public static <T> Flow<T> r(e1.n_2 database, String[] tables, Callable<T> callable) {
        return CoroutinesRoom.createFlow(database.db, false, tables, callable);
    }
}
