/*
 * Maps the rows of a stored query into ContactEntity objects each time call() runs.
 * ContactDaoImpl.observeAllContacts creates it with an unfiltered query over contacts, ordered by
 * sortOrder then nickname. CoroutinesRoom.createFlow runs it again after each change to that
 * table, and the statement is kept across runs until finalize releases it.
 */
package app.contacts.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AllContactsCallable implements Callable<List<ContactEntity>> {
    public final ContactDaoImpl dao;
    /**
     * Bound query shared by every call(); the callable owns it and releases it only when
     * collected.
     */
    public final RoomSQLiteQuery statement;

    public AllContactsCallable(ContactDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final void finalize() {
        // Only here is release() called on the statement; call() leaves it open so it can run again.
        this.statement.release();
    }

    @Override // java.util.concurrent.Callable
    public final List<ContactEntity> call() {
        // Reads through the owning DAO's database, with no cursor copy and no cancellation signal.
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // Column positions are looked up by name on each run rather than assumed, and a
            // missing column throws.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
            int remarkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remark");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            int avatarPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatarPath");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int bubbleColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bubbleColor");
            int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int archivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "archived");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sortOrder");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            ArrayList contacts = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments follow the ContactEntity constructor order; numeric columns are read
                // directly without a null check, while each text column keeps SQL NULL as null.
                contacts.add(new ContactEntity(cursor.getLong(idIndex), cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex), cursor.isNull(remarkIndex) ? null : cursor.getString(remarkIndex), cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex), cursor.isNull(avatarPathIndex) ? null : cursor.getString(avatarPathIndex), cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.getInt(bubbleColorIndex), cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex), cursor.getInt(archivedIndex) != 0, cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex), cursor.getInt(sortOrderIndex), cursor.getLong(createdAtIndex)));
            }
            return contacts;
        } finally {
            // Closed in finally so an exception while mapping does not leave the cursor open; the
            // statement stays open for the next run.
            cursor.close();
        }
    }
}
