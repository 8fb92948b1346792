package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.NoteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds the inVault = 1 list for observeNotes. The same statement serves every call().
 */
public final class VaultNotesCallable implements Callable<List<NoteEntity>> {
    public final e1.p_2 statement;
    public final NoteDaoImpl dao;

    public VaultNotesCallable(NoteDaoImpl noteDaoImpl, e1.p_2 roomSQLiteQuery) {
        this.dao = noteDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    /**
     * d() waits for finalization because the statement is reused across calls.
     */
    @Override
    public void finalize() {
        this.statement.d();
    }

    @Override
    public List<NoteEntity> call() {
        Cursor query = androidx.activity.o_2.N(this.dao.database, this.statement);
        try {
            // Indexes are looked up by column name once per call, independent of the SELECT *
            // order.
            int idIndex = a6.a_2.w(query, "id");
            int titleIndex = a6.a_2.w(query, "title");
            int contentIndex = a6.a_2.w(query, "content");
            int tagsIndex = a6.a_2.w(query, "tags");
            int imagePathIndex = a6.a_2.w(query, "imagePath");
            int inVaultIndex = a6.a_2.w(query, "inVault");
            int updatedAtIndex = a6.a_2.w(query, "updatedAt");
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
