package e1;

import androidx.room.RoomDatabase;

/** The DAO code's name for the Room database: hands each call on to {@link RoomDatabase}. */
public class n_2 {
    public final RoomDatabase db;

    public n_2(RoomDatabase db) {
        this.db = db;
    }

    public void a() {
        db.assertNotMainThread();
    }

    public void b() {
        db.assertNotSuspendingTransaction();
    }

    public void c() {
        db.beginTransaction();
    }

    public void m() {
        db.setTransactionSuccessful();
    }

    public void k() {
        db.endTransaction();
    }
}
