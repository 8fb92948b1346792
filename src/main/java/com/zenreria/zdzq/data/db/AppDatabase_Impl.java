/*
 * Room implementation of AppDatabase. It creates a fixed seven-table schema, opens it through a
 * RoomOpenHelper keyed by one identity hash, tracks writes on the same table names and hands out
 * DAO Impl objects made on first use. Room calls createOpenHelper while the builder builds. The
 * delegate creates the tables on a file with no schema, records the hash, and starts the
 * invalidation tracker on every open. TABLES, CREATE and the columns the DAO Impl classes read
 * must stay in step.
 */
package com.zenreria.zdzq.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.contacts.dao.ContactDao;
import app.contacts.dao.ContactDaoImpl;
import app.contacts.dao.ConversationDao;
import app.contacts.dao.ConversationDaoImpl;
import app.contacts.dao.DecodeHistoryDao;
import app.contacts.dao.DecodeHistoryDaoImpl;
import app.contacts.dao.EncodeHistoryDao;
import app.contacts.dao.EncodeHistoryDaoImpl;
import app.contacts.dao.MessageDao;
import app.contacts.dao.MessageDaoImpl;
import app.contacts.dao.NoteDao;
import app.contacts.dao.NoteDaoImpl;
import app.contacts.dao.StyleTemplateDao;
import app.contacts.dao.StyleTemplateDaoImpl;

/** The database implementation Room's builder loads by name, in Room 2.6's shape, over the DAO code's own Impl classes. */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Table names that dropAllTables, clearAllTables and the invalidation tracker all use, so a
     * new table has to be listed here as well as in CREATE.
     */
    private static final String[] TABLES = {"contacts", "conversations", "messages", "notes", "decode_history",
            "encode_history", "style_templates"};
    /**
     * One CREATE per table, with autoincrement ids. Every column but contactId in conversations is
     * NOT NULL, so each insert needs a value for all the others; flags such as isGroup are stored
     * as INTEGER.
     */
    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `contacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nickname` TEXT NOT NULL, `remark` TEXT NOT NULL, `tags` TEXT NOT NULL, `avatarPath` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `bubbleColor` INTEGER NOT NULL, `source` TEXT NOT NULL, `archived` INTEGER NOT NULL, `groupName` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `conversations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactId` INTEGER, `title` TEXT NOT NULL, `isGroup` INTEGER NOT NULL, `memberIds` TEXT NOT NULL, `starred` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `lastMessage` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversationId` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `msgType` TEXT NOT NULL, `content` TEXT NOT NULL, `rawBinaryBase64` TEXT NOT NULL, `encrypted` INTEGER NOT NULL, `passwordHint` TEXT NOT NULL, `important` INTEGER NOT NULL, `annotation` TEXT NOT NULL, `thumbPath` TEXT NOT NULL, `inVault` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `tags` TEXT NOT NULL, `imagePath` TEXT NOT NULL, `inVault` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `decode_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `msgType` TEXT NOT NULL, `encrypted` INTEGER NOT NULL, `source` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `encode_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `msgType` TEXT NOT NULL, `encrypted` INTEGER NOT NULL, `thumbPath` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `style_templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `fgColor` INTEGER NOT NULL, `bgColor` INTEGER NOT NULL, `eyeColor` INTEGER NOT NULL, `useGradient` INTEGER NOT NULL, `gradientEnd` INTEGER NOT NULL, `ecLevel` TEXT NOT NULL, `margin` INTEGER NOT NULL, `size` INTEGER NOT NULL, `builtin` INTEGER NOT NULL)"};
    /**
     * RoomOpenHelper compares this value with the hash stored in the file when it opens one. A
     * different stored hash makes the open throw, so changing the string makes existing files fail
     * that check.
     */
    private static final String IDENTITY_HASH = "hhxs-schema-1";

    /**
     * Each DAO is made on first request and then reused. The fields are volatile, so a DAO set on
     * one thread is visible to others.
     */
    private volatile ContactDao contactDao;
    private volatile ConversationDao conversationDao;
    private volatile MessageDao messageDao;
    private volatile NoteDao noteDao;
    private volatile DecodeHistoryDao decodeHistoryDao;
    private volatile EncodeHistoryDao encodeHistoryDao;
    private volatile StyleTemplateDao styleTemplateDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The delegate sets schema version 1. No migrations are supplied and the builder turns on
        // no destructive fallback, so opening a file of another version throws.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // RoomOpenHelper calls this on a file with no schema yet: it runs every CREATE,
                // then creates Room's master table holding the identity hash.
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single hash row even when this runs
                // again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Only the listed tables are dropped; room_master_table stays in place.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Gives RoomDatabase the open handle and starts the invalidation tracker on it, so
                // observers of the tables learn of later writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Always reports the schema as valid, so Room's schema check never rejects a file,
                // whatever its tables hold.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The same hash is given as identity and legacy hash, so only a file storing exactly this
        // value passes. config.name is the NAME passed to the builder, so the helper opens that
        // file.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, delegate, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views, so only the names in TABLES are
        // tracked.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All deletes run in one transaction, so either every table is emptied or, after a
            // failure, none is.
            super.beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Both steps run in finally, after the transaction ends, even when a delete failed.
            // The full checkpoint writes the WAL back into the main file, and VACUUM, which SQLite
            // refuses inside a transaction, runs only when none is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // No type converters, auto-migration specs or auto-migrations are declared, so Room has
        // none to check or run.
        return new HashMap<>();
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public ContactDao contactDao() {
        // Every DAO gets this database object, so all of them share one open helper and one
        // invalidation tracker.
        if (contactDao == null) {
            contactDao = new ContactDaoImpl(this);
        }
        return contactDao;
    }

    @Override
    public ConversationDao conversationDao() {
        if (conversationDao == null) {
            conversationDao = new ConversationDaoImpl(this);
        }
        return conversationDao;
    }

    @Override
    public MessageDao messageDao() {
        if (messageDao == null) {
            messageDao = new MessageDaoImpl(this);
        }
        return messageDao;
    }

    @Override
    public NoteDao noteDao() {
        if (noteDao == null) {
            noteDao = new NoteDaoImpl(this);
        }
        return noteDao;
    }

    @Override
    public DecodeHistoryDao decodeHistoryDao() {
        if (decodeHistoryDao == null) {
            decodeHistoryDao = new DecodeHistoryDaoImpl(this);
        }
        return decodeHistoryDao;
    }

    @Override
    public EncodeHistoryDao encodeHistoryDao() {
        if (encodeHistoryDao == null) {
            encodeHistoryDao = new EncodeHistoryDaoImpl(this);
        }
        return encodeHistoryDao;
    }

    @Override
    public StyleTemplateDao styleTemplateDao() {
        if (styleTemplateDao == null) {
            styleTemplateDao = new StyleTemplateDaoImpl(this);
        }
        return styleTemplateDao;
    }
}
