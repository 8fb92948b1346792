package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.NoteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds the inVault = 0 list for observeAllNotes. call() may run many times on the same
 * statement.
 */
public final class ActiveNotesCallable implements Callable<List<NoteEntity>> {
        public final e1.p_2 statement;
        public final NoteDaoImpl dao;

        public ActiveNotesCallable(NoteDaoImpl noteDaoImpl, e1.p_2 roomSQLiteQuery) {
                this.dao = noteDaoImpl;
                this.statement = roomSQLiteQuery;
        }

        /**
         * The statement outlives each call(), so d() is deferred to finalization instead of a
         * finally block as in the one-shot queries.
         */
        @Override
        public void finalize() {
                this.statement.d();
        }

        @Override
        public List<NoteEntity> call() {
                Cursor cursor = androidx.activity.o_2.N(this.dao.database, this.statement);
                try {
                        // Column indexes are resolved by name once per call, so the SELECT *
                        // column order does not matter.
                        int idIndex = a6.a_2.w(cursor, "id");
                        int titleIndex = a6.a_2.w(cursor, "title");
                        int contentIndex = a6.a_2.w(cursor, "content");
                        int tagsIndex = a6.a_2.w(cursor, "tags");
                        int imagePathIndex = a6.a_2.w(cursor, "imagePath");
                        int inVaultIndex = a6.a_2.w(cursor, "inVault");
                        int updatedAtIndex = a6.a_2.w(cursor, "updatedAt");
                        ArrayList arrayList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                                String imagePath = null;
                                long id = cursor.getLong(idIndex);
                                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                                String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                                String tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                                if (!cursor.isNull(imagePathIndex)) {
                                        imagePath = cursor.getString(imagePathIndex);
                                }
                                // inVault reads as true for any nonzero value. title, content,
                                // tags and imagePath stay null when stored as NULL.
                                arrayList.add(new NoteEntity(id, title, content, tags, imagePath, cursor.getInt(inVaultIndex) != 0, cursor.getLong(updatedAtIndex)));
                        }
                        return arrayList;
                } finally {
                        // Only the cursor is closed here; the statement is kept for later calls.
                        cursor.close();
                }
        }
}
