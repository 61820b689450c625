/*
 * Opens a SQLite database named after the current IM user on first use and reuses it until
 * closeDB. After that, the next call opens the database of whoever is then the current user.
 * Everything goes through the one instance, and its methods are synchronized, so opening, writing
 * and closing never overlap. Saves are skipped without error when there is no context or no
 * current user.
 */
package com.hyphenate.im.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.im.chat.ApplicationHolder;
import com.hyphenate.im.chat.IMHelper;

/**
 * The chat module's database of the current IM user (one file per user): the profiles, nickname
 * and avatar, of the users met in chats.
 */
public class IMDBManager {
    private static final int VERSION = 1;
    static final String TABLE_USERS = "users";
    static final String COLUMN_NAME = "username";
    static final String COLUMN_NICK = "nick";
    static final String COLUMN_AVATAR = "avatar";

    private static final IMDBManager INSTANCE = new IMDBManager();

    private DbHelper helper;

    public static IMDBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null instead of throwing when the context or the user name is missing; for example,
     * user u1 gets the file u1_im.db.
     */
    private synchronized SQLiteDatabase database() {
        if (helper == null) {
            Context context = ApplicationHolder.getContext();
            String user = IMHelper.getInstance().getCurrentUserName();
            if (context == null || user == null) {
                return null;
            }
            helper = new DbHelper(context, user + "_im.db");
        }
        return helper.getWritableDatabase();
    }

    public synchronized void saveUser(String userName, String nick, String avatar) {
        SQLiteDatabase db = database();
        if (db == null || userName == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, userName);
        values.put(COLUMN_NICK, nick);
        values.put(COLUMN_AVATAR, avatar);
        // replace inserts or overwrites the row keyed by username, so saving the same user twice
        // leaves one row with the latest nick and avatar.
        db.replace(TABLE_USERS, null, values);
    }

    /**
     * Closes the database; the next use opens the current user's one.
     */
    public synchronized void closeDB() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Creates the users table the first time each user's file is opened. Making username the
     * primary key is what lets replace overwrite a row.
     */
    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_USERS + " (" + COLUMN_NAME + " TEXT PRIMARY KEY, "
                    + COLUMN_NICK + " TEXT, " + COLUMN_AVATAR + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
