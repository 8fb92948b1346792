/*
 * Declares the Room database, its seven DAO accessors and one process-wide instance. open builds a
 * database on the app's file, stores it and seeds the built-in style templates. getInstance
 * returns the stored database and opens one only when none is stored. ensureBuiltinTemplates
 * counts rows flagged builtin and calls seedStyleTemplates when there are none.
 */
package com.zenreria.zdzq.data.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

import app.contacts.dao.ContactDao;
import app.contacts.dao.ConversationDao;
import app.contacts.dao.DecodeHistoryDao;
import app.contacts.dao.EncodeHistoryDao;
import app.contacts.dao.MessageDao;
import app.contacts.dao.NoteDao;
import app.contacts.dao.StyleTemplateDao;

/**
 * The app's Room database (seven tables, see AppDatabase_Impl). Callers run blocking DAO calls on the main
 * thread, so it is built with allowMainThreadQueries().
 */
public abstract class AppDatabase extends RoomDatabase {
    public static final String NAME = "hhxs.db";

    private static volatile AppDatabase INSTANCE;

    public abstract ContactDao contactDao();

    public abstract ConversationDao conversationDao();

    public abstract MessageDao messageDao();

    public abstract NoteDao noteDao();

    public abstract DecodeHistoryDao decodeHistoryDao();

    public abstract EncodeHistoryDao encodeHistoryDao();

    public abstract StyleTemplateDao styleTemplateDao();

    /** Opens the database file of this application and makes it the one getInstance gives. */
    public static synchronized AppDatabase open(Context ctx) {
        // Each call replaces INSTANCE with a newly built database, so code still holding the
        // earlier object keeps using that separate one.
        INSTANCE = Room.databaseBuilder(ctx.getApplicationContext(), AppDatabase.class, NAME)
                .allowMainThreadQueries()
                .build();
        // Every open seeds the built-in style templates when none is there, so a new database has them.
        INSTANCE.ensureBuiltinTemplates();
        return INSTANCE;
    }

    public static AppDatabase getInstance(Context ctx) {
        AppDatabase db = INSTANCE;
        // The volatile read takes no lock; only a missing instance goes through the synchronized
        // open.
        return db != null ? db : open(ctx);
    }

    /** Inserts the built-in style templates. */
    public void seedStyleTemplates() {
        StyleTemplateDao dao = styleTemplateDao();
        dao.insert(new StyleTemplateEntity(0, "经典赤红", 0xFFC62828, 0xFFFFFFFF, 0xFFB71C1C, false, 0xFFFF8A80, "M", 2, 800, true));
        dao.insert(new StyleTemplateEntity(0, "黑白标准", 0xFF000000, 0xFFFFFFFF, 0xFF000000, false, 0, "M", 2, 800, true));
        dao.insert(new StyleTemplateEntity(0, "红橙渐变", 0xFFC62828, 0xFFFFFFFF, 0xFF8E0000, true, 0xFFFF8A80, "Q", 2, 800, true));
    }

    /** Inserts the built-in style templates when the table holds none of them. */
    public void ensureBuiltinTemplates() {
        try (Cursor c = query("SELECT COUNT(*) FROM style_templates WHERE builtin = ?", new Object[]{1})) {
            // Seeding runs only when every built-in row is gone. Deleting all of them brings all
            // three back on the next open, while deleting some brings none back.
            if (c.moveToFirst() && c.getInt(0) == 0) {
                seedStyleTemplates();
            }
        }
    }
}
