package e1;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The DAO code's name for Room's entity adapters: kind 1 is an {@link EntityInsertionAdapter}, kind 0 an
 * {@link EntityDeletionOrUpdateAdapter}. Subclasses give the SQL ({@link #b()}) and the binding ({@link #d}).
 */
public abstract class e_2 {
    private final EntityInsertionAdapter<Object> insertion;
    private final EntityDeletionOrUpdateAdapter<Object> deletionOrUpdate;

    public e_2(n_2 database, int kind) {
        if (kind == 1) {
            insertion = new EntityInsertionAdapter<Object>(database.db) {
                @Override
                protected String createQuery() {
                    return b();
                }

                @Override
                protected void bind(SupportSQLiteStatement statement, Object entity) {
                    d(new i1.f_2(statement), entity);
                }
            };
            deletionOrUpdate = null;
        } else {
            deletionOrUpdate = new EntityDeletionOrUpdateAdapter<Object>(database.db) {
                @Override
                protected String createQuery() {
                    return b();
                }

                @Override
                protected void bind(SupportSQLiteStatement statement, Object entity) {
                    d(new i1.f_2(statement), entity);
                }
            };
            insertion = null;
        }
    }

    public abstract String b();

    public abstract void d(i1.f_2 statement, Object entity);

    public long f(Object entity) {
        return insertion.insertAndReturnId(entity);
    }

    public int e(Object entity) {
        return deletionOrUpdate.handle(entity);
    }
}
