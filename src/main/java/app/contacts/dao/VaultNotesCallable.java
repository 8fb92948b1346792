/*
 * Runs the vault notes query on each call and maps every row to a NoteEntity, newest updatedAt
 * first. NoteDaoImpl.observeVaultNotes passes in the acquired statement, and the Flow it builds
 * invokes call() again whenever notes changes. Each call owns only its cursor; the statement is
 * kept until finalization.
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
 * Builds the inVault = 1 list for observeVaultNotes. The same statement serves every call().
 */
public final class VaultNotesCallable implements Callable<List<NoteEntity>> {
    public final RoomSQLiteQuery statement;
    public final NoteDaoImpl dao;

    public VaultNotesCallable(NoteDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * release() waits for finalization because the statement is reused across calls.
     */
    @Override
    public void finalize() {
        this.statement.release();
    }

    @Override
    public List<NoteEntity> call() {
        // Reads straight from the database, with no in-memory copy of the cursor and no
        // cancellation signal.
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // Positions come from column names, so they follow whatever order SELECT * returns. An
            // absent column throws.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            int imagePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imagePath");
            int inVaultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inVault");
            int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            // When no note is in the vault, the result is an empty list.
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
                // The query's filter gives every row here inVault = 1, so the flag comes out true.
                notes.add(new NoteEntity(id, title, content, tags, imagePath, cursor.getInt(inVaultIndex) != 0, cursor.getLong(updatedAtIndex)));
            }
            return notes;
        } finally {
            // Closing only the cursor leaves the statement ready for the next emission.
            cursor.close();
        }
    }
}
