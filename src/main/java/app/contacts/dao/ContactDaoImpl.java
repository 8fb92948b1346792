package app.contacts.dao;

import android.database.Cursor;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ContactDaoImpl implements ContactDao {
    public final e1.n_2 database;
    public final DeleteAdapter deletionAdapter;
    public final InsertAdapter insertionAdapter;
    public final UpdateAdapter updateAdapter;

    public static final class DeleteAdapter extends e1.e_2 {
        public DeleteAdapter(e1.n_2 database) {
            super(database, 0);
        }

        @Override
        public final String b() {
            return "DELETE FROM `contacts` WHERE `id` = ?";
        }

        @Override
        public final void d(i1.f_2 statement, Object entity) {
            ContactEntity contactEntity = (ContactEntity) entity;
            statement.x(1, contactEntity.getId());
        }
    }

    public static final class InsertAdapter extends e1.e_2 {
        public InsertAdapter(e1.n_2 database) {
            super(database, 1);
        }

        @Override
        public final String b() {
            // nullif(?, 0) turns id 0 into NULL, so SQLite assigns a fresh id. Any other id that
            // already exists replaces that row under OR REPLACE.
            return "INSERT OR REPLACE INTO `contacts` (`id`,`nickname`,`remark`,`tags`,`avatarPath`,`phone`,`email`,`bubbleColor`,`source`,`archived`,`groupName`,`sortOrder`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public final void d(i1.f_2 statement, Object entity) {
            ContactEntity contactEntity = (ContactEntity) entity;
            // Bind indexes must follow the column list above: 1 is id and 13 is createdAt.
            // Nullable text gets P(), which binds NULL.
            statement.x(1, contactEntity.getId());
            if (contactEntity.getNickname() == null) {
                statement.P(2);
            } else {
                statement.e(2, contactEntity.getNickname());
            }
            if (contactEntity.getRemark() == null) {
                statement.P(3);
            } else {
                statement.e(3, contactEntity.getRemark());
            }
            if (contactEntity.getTags() == null) {
                statement.P(4);
            } else {
                statement.e(4, contactEntity.getTags());
            }
            if (contactEntity.getAvatarPath() == null) {
                statement.P(5);
            } else {
                statement.e(5, contactEntity.getAvatarPath());
            }
            if (contactEntity.getPhone() == null) {
                statement.P(6);
            } else {
                statement.e(6, contactEntity.getPhone());
            }
            if (contactEntity.getEmail() == null) {
                statement.P(7);
            } else {
                statement.e(7, contactEntity.getEmail());
            }
            statement.x(8, contactEntity.getBubbleColor());
            if (contactEntity.getSource() == null) {
                statement.P(9);
            } else {
                statement.e(9, contactEntity.getSource());
            }
            // archived is stored as 1 or 0, and readers turn it back with getInt(...) != 0.
            statement.x(10, contactEntity.getArchived() ? 1L : 0L);
            if (contactEntity.getGroupName() == null) {
                statement.P(11);
            } else {
                statement.e(11, contactEntity.getGroupName());
            }
            statement.x(12, contactEntity.getSortOrder());
            statement.x(13, contactEntity.getCreatedAt());
        }
    }

    public static final class UpdateAdapter extends e1.e_2 {
        public UpdateAdapter(e1.n_2 database) {
            super(database, 0);
        }

        @Override
        public final String b() {
            // id is bound twice, at 1 for SET and at 14 for WHERE, with the same value, so the row
            // key never changes. An entity whose id has no row updates nothing.
            return "UPDATE OR ABORT `contacts` SET `id` = ?,`nickname` = ?,`remark` = ?,`tags` = ?,`avatarPath` = ?,`phone` = ?,`email` = ?,`bubbleColor` = ?,`source` = ?,`archived` = ?,`groupName` = ?,`sortOrder` = ?,`createdAt` = ? WHERE `id` = ?";
        }

        @Override
        public final void d(i1.f_2 statement, Object entity) {
            ContactEntity contactEntity = (ContactEntity) entity;
            statement.x(1, contactEntity.getId());
            if (contactEntity.getNickname() == null) {
                statement.P(2);
            } else {
                statement.e(2, contactEntity.getNickname());
            }
            if (contactEntity.getRemark() == null) {
                statement.P(3);
            } else {
                statement.e(3, contactEntity.getRemark());
            }
            if (contactEntity.getTags() == null) {
                statement.P(4);
            } else {
                statement.e(4, contactEntity.getTags());
            }
            if (contactEntity.getAvatarPath() == null) {
                statement.P(5);
            } else {
                statement.e(5, contactEntity.getAvatarPath());
            }
            if (contactEntity.getPhone() == null) {
                statement.P(6);
            } else {
                statement.e(6, contactEntity.getPhone());
            }
            if (contactEntity.getEmail() == null) {
                statement.P(7);
            } else {
                statement.e(7, contactEntity.getEmail());
            }
            statement.x(8, contactEntity.getBubbleColor());
            if (contactEntity.getSource() == null) {
                statement.P(9);
            } else {
                statement.e(9, contactEntity.getSource());
            }
            statement.x(10, contactEntity.getArchived() ? 1L : 0L);
            if (contactEntity.getGroupName() == null) {
                statement.P(11);
            } else {
                statement.e(11, contactEntity.getGroupName());
            }
            statement.x(12, contactEntity.getSortOrder());
            statement.x(13, contactEntity.getCreatedAt());
            // Parameter 14 is the WHERE key and must stay equal to parameter 1.
            statement.x(14, contactEntity.getId());
        }
    }

    public ContactDaoImpl(e1.n_2 roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new InsertAdapter(roomDatabase);
        this.deletionAdapter = new DeleteAdapter(roomDatabase);
        this.updateAdapter = new UpdateAdapter(roomDatabase);
    }

    @Override // app.contacts.dao.ContactDao
    public void deleteByIds(List<Long> list) {
        this.database.b();
        // There is one placeholder per list element. For example, 3 ids give "IN (?,?,?)" and an
        // empty list gives "IN ()".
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
        this.database.a();
        this.database.b();
        i1.f_2 statement = new i1.f_2(this.database.db.compileStatement(sql));
        Iterator<Long> it = list.iterator();
        // Bind indexes start at 1 and follow list order, matching the placeholders built above.
        int index = 1;
        while (it.hasNext()) {
            Long next = it.next();
            // A null element binds NULL, and id IN (NULL) is never true, so that element deletes
            // no row.
            if (next == null) {
                statement.P(index);
            } else {
                statement.x(index, next);
            }
            index++;
        }
        // k() is in finally, so it runs even when statement.o() throws. m() is reached only after
        // o() returns.
        this.database.c();
        try {
            statement.o();
            this.database.m();
        } finally {
            this.database.k();
        }
    }

    @Override // app.contacts.dao.ContactDao
    public ArrayList<ContactEntity> searchContacts(String query) {
        // The same query is bound three times, once per LIKE. A null query makes every pattern
        // NULL, so no row matches. An empty string gives '%%', which matches every non-null value.
        // A % or _ inside the query still acts as a wildcard.
        e1.p_2 statement = e1.p_2.c(3, "SELECT * FROM contacts WHERE nickname LIKE '%' || ? || '%' OR remark LIKE '%' || ? || '%' OR tags LIKE '%' || ? || '%'");
        if (query == null) {
            statement.P(1);
        } else {
            statement.e(1, query);
        }
        if (query == null) {
            statement.P(2);
        } else {
            statement.e(2, query);
        }
        if (query == null) {
            statement.P(3);
        } else {
            statement.e(3, query);
        }
        this.database.b();
        Cursor cursor = androidx.activity.o_2.N(this.database, statement);
        try {
            // Columns are looked up by name, so the column order from SELECT * does not matter.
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
            // The list is sized to the row count, so it never has to grow while rows are added.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments must follow the ContactEntity constructor order. Only the text columns
                // are checked with isNull; id, bubbleColor, sortOrder and createdAt are read
                // directly.
                arrayList.add(new ContactEntity(cursor.getLong(idIndex), cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex), cursor.isNull(remarkIndex) ? null : cursor.getString(remarkIndex), cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex), cursor.isNull(avatarPathIndex) ? null : cursor.getString(avatarPathIndex), cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.getInt(bubbleColorIndex), cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex), cursor.getInt(archivedIndex) != 0, cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex), cursor.getInt(sortOrderIndex), cursor.getLong(createdAtIndex)));
            }
            return arrayList;
        } finally {
            // Both run in finally: the cursor is closed first, then statement.d(), even when
            // reading a row throws.
            cursor.close();
            statement.d();
        }
    }

    @Override // app.contacts.dao.ContactDao
    public long insertContact(ContactEntity contact) {
        // k() runs in finally whether the insert succeeds or throws. The id is returned only after
        // m().
        this.database.b();
        this.database.c();
        try {
            long id = this.insertionAdapter.f(contact);
            this.database.m();
            return id;
        } finally {
            this.database.k();
        }
    }

    @Override // app.contacts.dao.ContactDao
    public ContactEntity getContactById(long id) {
        e1.p_2 statement = e1.p_2.c(1, "SELECT * FROM contacts WHERE id = ?");
        statement.x(1, id);
        this.database.b();
        Cursor cursor = androidx.activity.o_2.N(this.database, statement);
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
            ContactEntity contactEntity = null;
            // Only the first row is read. With no match, moveToFirst is false and null is
            // returned.
            if (cursor.moveToFirst()) {
                contactEntity = new ContactEntity(cursor.getLong(idIndex), cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex), cursor.isNull(remarkIndex) ? null : cursor.getString(remarkIndex), cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex), cursor.isNull(avatarPathIndex) ? null : cursor.getString(avatarPathIndex), cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex), cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex), cursor.getInt(bubbleColorIndex), cursor.isNull(sourceIndex) ? null : cursor.getString(sourceIndex), cursor.getInt(archivedIndex) != 0, cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex), cursor.getInt(sortOrderIndex), cursor.getLong(createdAtIndex));
            }
            return contactEntity;
        } finally {
            cursor.close();
            statement.d();
        }
    }

    @Override // app.contacts.dao.ContactDao
    public kotlinx.coroutines.flow.Flow<java.util.List<ContactEntity>> observeActiveContacts() {
        // Archived contacts are left out. Rows sort by sortOrder and then by nickname, ignoring
        // case. The query object passes to the callable, which keeps it.
        return a6.a_2.r(this.database, new String[]{"contacts"}, new ActiveContactsCallable(this, e1.p_2.c(0, "SELECT * FROM contacts WHERE archived = 0 ORDER BY sortOrder ASC, nickname COLLATE NOCASE")));
    }

    @Override // app.contacts.dao.ContactDao
    public kotlinx.coroutines.flow.Flow<java.util.List<ContactEntity>> observeAllContacts() {
        // This is the same ordering as observeActiveContacts, but archived rows are included.
        return a6.a_2.r(this.database, new String[]{"contacts"}, new AllContactsCallable(this, e1.p_2.c(0, "SELECT * FROM contacts ORDER BY sortOrder ASC, nickname COLLATE NOCASE")));
    }

    @Override // app.contacts.dao.ContactDao
    public void deleteContact(ContactEntity contact) {
        this.database.b();
        this.database.c();
        try {
            // k() in finally runs even if the delete throws.
            this.deletionAdapter.e(contact);
            this.database.m();
        } finally {
            this.database.k();
        }
    }

    @Override // app.contacts.dao.ContactDao
    public void updateContact(ContactEntity contact) {
        this.database.b();
        this.database.c();
        try {
            this.updateAdapter.e(contact);
            this.database.m();
        } finally {
            this.database.k();
        }
    }
}
