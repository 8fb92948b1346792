package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs the non-archived contacts query held in statement. call() never releases the statement, so
 * the same callable can run any number of times.
 */
public final class ActiveContactsCallable implements Callable {
    public final ContactDaoImpl dao;
    public final e1.p_2 statement;

    public ActiveContactsCallable(ContactDaoImpl contactDaoImpl, e1.p_2 roomSQLiteQuery) {
        this.dao = contactDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override
    public final void finalize() {
        // d() on the statement runs only here, when the callable is collected, because call()
        // reuses it on every run.
        this.statement.d();
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Each call opens a new cursor over the stored statement and closes only that cursor in
        // finally.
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
            // The list is sized to the row count. Columns are matched by name, not position.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new ContactEntity(cursor.getLong(idIndex), cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex), cursor.isNull(remarkIndex) ? null : cursor.getString(remarkIndex), cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex), cursor.isNull(avatarPathIndex) ? null : cursor.getString(avatarPathIndex), cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.getInt(bubbleColorIndex), cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex), cursor.getInt(archivedIndex) != 0, cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex), cursor.getInt(sortOrderIndex), cursor.getLong(createdAtIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}
