/*
 * Runs the active-notes query each time it is called and turns every result row into a NoteEntity.
 * NoteDaoImpl.observeActiveNotes acquires the statement and hands it to this callable, and the
 * Flow built there invokes call() again whenever the notes table changes. Each call opens its own
 * cursor over the shared statement and closes it before returning, while the statement stays with
 * this object until it is finalized.
 */
package app.contacts.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zenreria.zdzq.data.entity.NoteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds the inVault = 0 list for observeActiveNotes. call() may run many times on the same
 * statement.
 */
public final class ActiveNotesCallable implements Callable<List<NoteEntity>> {
        public final RoomSQLiteQuery statement;
        public final NoteDaoImpl dao;

        public ActiveNotesCallable(NoteDaoImpl dao, RoomSQLiteQuery statement) {
                this.dao = dao;
                this.statement = statement;
        }

        /**
         * The statement outlives each call(), so release() is deferred to finalization instead of a
         * finally block as in the one-shot queries.
         */
        @Override
        public void finalize() {
                this.statement.release();
        }

        @Override
        public List<NoteEntity> call() {
                // The third argument, false, means the cursor is not copied into memory first, and
                // no cancellation signal is passed. The statement has no arguments, so rerunning
                // it needs no rebinding.
                Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                        // Column positions are looked up by name once per call rather than once
                        // per row. A missing column throws before any row is read.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                        int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
                        int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagePath");
                        int inVaultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inVault");
                        int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                        // The list is sized to the row count so it need not grow. An empty table
                        // yields an empty list, not null.
                        ArrayList notes = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                                String imagePath = null;
                                long id = cursor.getLong(idIndex);
                                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                                String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                                String tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                                if (!cursor.isNull(imagePathIndex)) {
                                        imagePath = cursor.getString(imagePathIndex);
                                }
                                // inVault is stored as an integer, so any nonzero value reads as
                                // true. Under this query's filter every row holds 0, so the flag
                                // comes out false.
                                notes.add(new NoteEntity(id, title, content, tags, imagePath, cursor.getInt(inVaultIndex) != 0, cursor.getLong(updatedAtIndex)));
                        }
                        return notes;
                } finally {
                        // The cursor is closed on both the return path and the exception path. The
                        // statement is not released here, so the next call can reuse it.
                        cursor.close();
                }
        }
}
