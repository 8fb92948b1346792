/*
 * Implements ContactDao with Room over the contacts table. Single-entity writes use three adapters
 * built in the constructor, each pairing an SQL string with a bind step. Every write runs between
 * beginTransaction and endTransaction and commits only after setTransactionSuccessful. One-shot
 * reads acquire a pooled RoomSQLiteQuery, bind its arguments, map each cursor row into a
 * ContactEntity through the same thirteen named columns, then close the cursor and release the
 * query. The observe methods instead pass the query to ActiveContactsCallable or
 * AllContactsCallable and let CoroutinesRoom.createFlow rerun it when the table changes.
 */
package app.contacts.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class ContactDaoImpl implements ContactDao {
    /**
     * Shared with ActiveContactsCallable and AllContactsCallable, which query it through this
     * field.
     */
    public final RoomDatabase database;
    public final DeleteAdapter deletionAdapter;
    /**
     * Used only by insertContact; its bind step and its SQL must list the columns in the same
     * order.
     */
    public final InsertAdapter insertionAdapter;
    public final UpdateAdapter updateAdapter;

    /**
     * Deletes by primary key: only getId() is bound, so the other fields of the passed entity do
     * not affect which row goes.
     */
    public static final class DeleteAdapter extends EntityDeletionOrUpdateAdapter<ContactEntity> {
        public DeleteAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public final String createQuery() {
            return "DELETE FROM `contacts` WHERE `id` = ?";
        }

        @Override
        public final void bind(SupportSQLiteStatement statement, ContactEntity contactEntity) {
            // getId() fills the sole placeholder, so the delete touches only rows with that id.
            statement.bindLong(1, contactEntity.getId());
        }
    }

    public static final class InsertAdapter extends EntityInsertionAdapter<ContactEntity> {
        public InsertAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public final String createQuery() {
            // OR REPLACE overwrites the existing row when the insert conflicts on a unique key,
            // e.g. an entity whose id is already in the table; nullif(?, 0) binds NULL in place of
            // an id of 0 rather than storing 0.
            return "INSERT OR REPLACE INTO `contacts` (`id`,`nickname`,`remark`,`tags`,`avatarPath`,`phone`,`email`,`bubbleColor`,`source`,`archived`,`groupName`,`sortOrder`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public final void bind(SupportSQLiteStatement statement, ContactEntity contactEntity) {
            // Bind indexes must follow the column list above: 1 is id and 13 is createdAt.
            // Nullable text gets bindNull(), which binds NULL.
            statement.bindLong(1, contactEntity.getId());
            if (contactEntity.getNickname() == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, contactEntity.getNickname());
            }
            if (contactEntity.getRemark() == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, contactEntity.getRemark());
            }
            if (contactEntity.getTags() == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, contactEntity.getTags());
            }
            if (contactEntity.getAvatarPath() == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, contactEntity.getAvatarPath());
            }
            if (contactEntity.getPhone() == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, contactEntity.getPhone());
            }
            if (contactEntity.getEmail() == null) {
                statement.bindNull(7);
            } else {
                statement.bindString(7, contactEntity.getEmail());
            }
            // bubbleColor is an int widened to long for binding; readers get it back with getInt.
            statement.bindLong(8, contactEntity.getBubbleColor());
            if (contactEntity.getSource() == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, contactEntity.getSource());
            }
            // Stored as 1 or 0; readers treat any nonzero value as true.
            statement.bindLong(10, contactEntity.getArchived() ? 1L : 0L);
            if (contactEntity.getGroupName() == null) {
                statement.bindNull(11);
            } else {
                statement.bindString(11, contactEntity.getGroupName());
            }
            statement.bindLong(12, contactEntity.getSortOrder());
            statement.bindLong(13, contactEntity.getCreatedAt());
        }
    }

    /**
     * Rewrites every column of the row whose id equals the entity's id; updateContact does not use
     * the affected-row count from handle().
     */
    public static final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<ContactEntity> {
        public UpdateAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public final String createQuery() {
            // OR ABORT stops this statement and undoes its changes on a constraint conflict; SET
            // `id` = ? receives the same id as the WHERE, so the key stays unchanged.
            return "UPDATE OR ABORT `contacts` SET `id` = ?,`nickname` = ?,`remark` = ?,`tags` = ?,`avatarPath` = ?,`phone` = ?,`email` = ?,`bubbleColor` = ?,`source` = ?,`archived` = ?,`groupName` = ?,`sortOrder` = ?,`createdAt` = ? WHERE `id` = ?";
        }

        @Override
        public final void bind(SupportSQLiteStatement statement, ContactEntity contactEntity) {
            statement.bindLong(1, contactEntity.getId());
            if (contactEntity.getNickname() == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, contactEntity.getNickname());
            }
            if (contactEntity.getRemark() == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, contactEntity.getRemark());
            }
            if (contactEntity.getTags() == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, contactEntity.getTags());
            }
            if (contactEntity.getAvatarPath() == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, contactEntity.getAvatarPath());
            }
            if (contactEntity.getPhone() == null) {
                statement.bindNull(6);
            } else {
                statement.bindString(6, contactEntity.getPhone());
            }
            if (contactEntity.getEmail() == null) {
                statement.bindNull(7);
            } else {
                statement.bindString(7, contactEntity.getEmail());
            }
            statement.bindLong(8, contactEntity.getBubbleColor());
            if (contactEntity.getSource() == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, contactEntity.getSource());
            }
            statement.bindLong(10, contactEntity.getArchived() ? 1L : 0L);
            if (contactEntity.getGroupName() == null) {
                statement.bindNull(11);
            } else {
                statement.bindString(11, contactEntity.getGroupName());
            }
            statement.bindLong(12, contactEntity.getSortOrder());
            statement.bindLong(13, contactEntity.getCreatedAt());
            // Index 14 is the WHERE placeholder; it must also be getId(), or the update would
            // target another row.
            statement.bindLong(14, contactEntity.getId());
        }
    }

    /**
     * All three adapters are built once against the same database that the transactions below use.
     */
    public ContactDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new InsertAdapter(roomDatabase);
        this.deletionAdapter = new DeleteAdapter(roomDatabase);
        this.updateAdapter = new UpdateAdapter(roomDatabase);
    }

    @Override // app.contacts.dao.ContactDao
    public void deleteByIds(List<Long> list) {
        // Room's guard against running this blocking call inside a suspending transaction; it is
        // checked again below before compiling.
        this.database.assertNotSuspendingTransaction();
        // Builds one placeholder per list element, e.g. three ids give DELETE FROM contacts WHERE
        // id IN (?,?,?) and an empty list gives IN ().
        StringBuilder builder = new StringBuilder("DELETE FROM contacts WHERE id IN (");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            builder.append("?");
            if (i < size - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        String sql = builder.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sql, "sql");
        // Throws when called on the main thread unless the database was built to allow main-thread
        // queries.
        this.database.assertNotMainThread();
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.database.compileStatement(sql);
        Iterator<Long> it = list.iterator();
        // SQLite parameters are numbered from 1, matching the placeholders built above in list
        // order.
        int index = 1;
        while (it.hasNext()) {
            Long next = it.next();
            // A null id binds NULL, and id IN (NULL) is never true, so that element deletes
            // nothing.
            if (next == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, next);
            }
            index++;
        }
        // endTransaction() is in finally, so it runs even when statement.executeUpdateDelete() throws. setTransactionSuccessful() is reached only after
        // executeUpdateDelete() returns.
        this.database.beginTransaction();
        try {
            // One statement removes all listed ids at once; the count it returns is not used.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.contacts.dao.ContactDao
    public ArrayList<ContactEntity> searchContacts(String query) {
        // The same text fills all three placeholders, so a row matches when nickname, remark or
        // tags contains it, e.g. query "an" matches nickname "Dana"; SQLite LIKE ignores ASCII
        // case, and % or _ in the query act as wildcards.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE nickname LIKE '%' || ? || '%' OR remark LIKE '%' || ? || '%' OR tags LIKE '%' || ? || '%'", 3);
        // With a null query each pattern becomes NULL, LIKE yields NULL, and the search returns an
        // empty list.
        if (query == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, query);
        }
        if (query == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, query);
        }
        if (query == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, query);
        }
        this.database.assertNotSuspendingTransaction();
        // Runs the query with no cursor copy and no cancellation signal; the three bound strings
        // are already in place.
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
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
            // Collects every matching row, in whatever order SQLite returns them, since the query
            // has no ORDER BY.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new ContactEntity(cursor.getLong(idIndex), cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex), cursor.isNull(remarkIndex) ? null : cursor.getString(remarkIndex), cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex), cursor.isNull(avatarPathIndex) ? null : cursor.getString(avatarPathIndex), cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.getInt(bubbleColorIndex), cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex), cursor.getInt(archivedIndex) != 0, cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex), cursor.getInt(sortOrderIndex), cursor.getLong(createdAtIndex)));
            }
            return arrayList;
        } finally {
            // Both run in finally: the cursor is closed first, then statement.release(), even when
            // reading a row throws.
            cursor.close();
            statement.release();
        }
    }

    @Override // app.contacts.dao.ContactDao
    public long insertContact(ContactEntity contact) {
        // endTransaction() runs in finally whether the insert succeeds or throws. The id is returned only after
        // setTransactionSuccessful().
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnId returns the rowid SQLite reports for the new row, which is how a
            // caller that passed id 0 finds out the row it created.
            long id = this.insertionAdapter.insertAndReturnId(contact);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.contacts.dao.ContactDao
    public ContactEntity getContactById(long id) {
        // acquire takes a pooled query sized for one argument; release() below hands it back.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE id = ?", 1);
        statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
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
            // Stays null when no row has this id, and callers receive that null as the result.
            ContactEntity contactEntity = null;
            // Only the first row is mapped; any further rows are ignored.
            if (cursor.moveToFirst()) {
                contactEntity = new ContactEntity(cursor.getLong(idIndex), cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex), cursor.isNull(remarkIndex) ? null : cursor.getString(remarkIndex), cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex), cursor.isNull(avatarPathIndex) ? null : cursor.getString(avatarPathIndex), cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.getInt(bubbleColorIndex), cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex), cursor.getInt(archivedIndex) != 0, cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex), cursor.getInt(sortOrderIndex), cursor.getLong(createdAtIndex));
            }
            return contactEntity;
        } finally {
            cursor.close();
            // Releases the pooled query only after the cursor is closed, in the same order as
            // searchContacts.
            statement.release();
        }
    }

    @Override // app.contacts.dao.ContactDao
    public Flow<List<ContactEntity>> observeActiveContacts() {
        // The query is acquired once here and passed to the callable, which releases it in
        // finalize; false means the callable is not run in a transaction, and rows come ordered by
        // sortOrder, then nickname ignoring case, e.g. (0, "bob"), (0, "Carl"), (1, "alice").
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"contacts"}, new ActiveContactsCallable(this, RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE archived = 0 ORDER BY sortOrder ASC, nickname COLLATE NOCASE", 0)));
    }

    @Override // app.contacts.dao.ContactDao
    public Flow<List<ContactEntity>> observeAllContacts() {
        // Same as observeActiveContacts but without the archived = 0 filter, so archived contacts
        // appear mixed in by sortOrder.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"contacts"}, new AllContactsCallable(this, RoomSQLiteQuery.acquire("SELECT * FROM contacts ORDER BY sortOrder ASC, nickname COLLATE NOCASE", 0)));
    }

    @Override // app.contacts.dao.ContactDao
    public void deleteContact(ContactEntity contact) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // endTransaction() in finally runs even if the delete throws.
            this.deletionAdapter.handle(contact);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.contacts.dao.ContactDao
    public void updateContact(ContactEntity contact) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If no row has the entity's id, nothing changes and no error is raised;
            // setTransactionSuccessful still commits.
            this.updateAdapter.handle(contact);
            this.database.setTransactionSuccessful();
        } finally {
            // Ends the transaction even if handle() throws; without setTransactionSuccessful the
            // update is rolled back.
            this.database.endTransaction();
        }
    }
}
