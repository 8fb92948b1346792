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
 * Builds the inVault = 1 list for observeNotes. The same statement serves every call().
 */
public final class VaultNotesCallable implements Callable<List<NoteEntity>> {
    public final RoomSQLiteQuery statement;
    public final NoteDaoImpl dao;

    public VaultNotesCallable(NoteDaoImpl noteDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = noteDaoImpl;
        this.statement = roomSQLiteQuery;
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
        Cursor query = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // Indexes are looked up by column name once per call, independent of the SELECT *
            // order.
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(query, "tags");
            int imagePathIndex = CursorUtil.getColumnIndexOrThrow(query, "imagePath");
            int inVaultIndex = CursorUtil.getColumnIndexOrThrow(query, "inVault");
            int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(query, "updatedAt");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String imagePath = null;
                long id = query.getLong(idIndex);
                String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                String content = query.isNull(contentIndex) ? null : query.getString(contentIndex);
                String tags = query.isNull(tagsIndex) ? null : query.getString(tagsIndex);
                if (!query.isNull(imagePathIndex)) {
                    imagePath = query.getString(imagePathIndex);
                }
                // Every row here has inVault = 1, so the flag reads back true.
                arrayList.add(new NoteEntity(id, title, content, tags, imagePath, query.getInt(inVaultIndex) != 0, query.getLong(updatedAtIndex)));
            }
            return arrayList;
        } finally {
            // Only the cursor is closed; the statement remains for the next call.
            query.close();
        }
    }
}
