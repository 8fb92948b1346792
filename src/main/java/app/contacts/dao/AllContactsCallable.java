package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs the query over all contacts, archived included. The statement is kept across calls of
 * call() and released only in finalize.
 */
public final class AllContactsCallable implements Callable {
    public final ContactDaoImpl dao;
    public final e1.p_2 statement;

    public AllContactsCallable(ContactDaoImpl dao, e1.p_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final void finalize() {
        // Only here is d() called on the statement; call() leaves it open so it can run again.
        this.statement.d();
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Every call reads afresh through a new cursor, which is always closed in finally.
        Cursor cursor = androidx.activity.o_2.N(this.dao.database, this.statement);
        try {
            int idIndex = a6.a_2.w(cursor, "id");
            int nicknameIndex = a6.a_2.w(cursor, "nickname");
            int remarkIndex = a6.a_2.w(cursor, "remark");
            int tagsIndex = a6.a_2.w(cursor, "tags");
            int avatarPathIndex = a6.a_2.w(cursor, "avatarPath");
            int phoneIndex = a6.a_2.w(cursor, "phone");
            int emailIndex = a6.a_2.w(cursor, "email");
            int bubbleColorIndex = a6.a_2.w(cursor, "bubbleColor");
            int sourceIndex = a6.a_2.w(cursor, "source");
            int archivedIndex = a6.a_2.w(cursor, "archived");
            int groupNameIndex = a6.a_2.w(cursor, "groupName");
            int sortOrderIndex = a6.a_2.w(cursor, "sortOrder");
            int createdAtIndex = a6.a_2.w(cursor, "createdAt");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // archived becomes true for any nonzero stored value.
            while (cursor.moveToNext()) {
                arrayList.add(new ContactEntity(cursor.getLong(idIndex), cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex), cursor.isNull(remarkIndex) ? null : cursor.getString(remarkIndex), cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex), cursor.isNull(avatarPathIndex) ? null : cursor.getString(avatarPathIndex), cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.getInt(bubbleColorIndex), cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex), cursor.getInt(archivedIndex) != 0, cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex), cursor.getInt(sortOrderIndex), cursor.getLong(createdAtIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}
