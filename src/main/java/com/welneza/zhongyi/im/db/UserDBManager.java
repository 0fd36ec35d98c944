/*
 * Stores user profiles (uid, name, avatar, gender) in a local SQLite table, one row per uid,
 * through a lazily created process-wide instance. getDatabase opens the database on first use, or
 * again after closeDB, through a helper that is created once. It returns the handle only while an
 * integrity check passes, and callers treat null as failure and log a warning. putUser replaces
 * any row for the uid with a fresh one stamped with the current time, and getUserByUid reads the
 * first match back into a UserInfo.
 */
package com.welneza.zhongyi.im.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.UserInfo;
import com.welneza.zhongyi.utils.Utils;

public class UserDBManager {

    private static final String TAG = UserDBManager.class.getSimpleName();
    private static UserDBManager _instance;

    private Context context;
    private SQLiteDatabase db;
    private ChatDBHelper helper;

    // table info
    public static final String TABLE_USER = "user";
    public static final String _ID = "_id";
    public static final String UID = "uid";
    public static final String NAME = "name";
    public static final String AVATAR = "avatar";
    public static final String GENDER = "gender";
    public static final String TIMESTAMP = "updatetime";

    /**
     * putUser's positional insert depends on this column order: _id, uid, name, avatar, gender,
     * updatetime.
     */
    public static final String TABLE_USER_SQL = "CREATE TABLE " + TABLE_USER + " (" +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            UID + " TEXT," +
            NAME + " TEXT," +
            AVATAR + " TEXT," +
            GENDER + " TEXT," +
            TIMESTAMP + " INTEGER);";

    // private constructor
    private UserDBManager() {
        // The context is read once, here; getHelper later opens the database with it.
        context = InitManager.getInstance().getContext();
    }

    // singleton
    public static UserDBManager getInstance() {
        if (_instance == null) {
            _instance = new UserDBManager();
        }

        return _instance;
    }

    private ChatDBHelper getHelper() {
        if (helper == null) {
            helper = new ChatDBHelper(context, "im.db", null, 1);
        }

        return helper;
    }

    private SQLiteDatabase getDatabase() {
        // Reopens when no handle exists yet or the old one was closed, for example after closeDB
        // set it to null.
        if (db == null || !db.isOpen()) {
            db = getHelper().getWritableDatabase();
        }

        // The integrity check runs on every access, and a failed check yields null.
        if (db.isDatabaseIntegrityOk()) {
            return db;
        }

        return null;
    }

    public UserInfo getUserByUid(String uid) {
        UserInfo info = null;
        if (Utils.StringUtils.isNullOrEmpty(uid) || getDatabase() == null) {
            Logger.w(TAG, "failed to get user , param uid is null or database is null");
            return null;
        }

        String sql = "select * from user WHERE UID=?;";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{uid});
        // An unknown uid gives an empty cursor, so info stays null and null is returned.
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first row is read; putUser deletes before it inserts, so one row per uid is
            // expected.
            cursor.moveToFirst();

            info = new UserInfo();
            // Prefixing with "" turns a null column into the text "null" instead of a null field.
            info.identity = "" + cursor.getString(cursor.getColumnIndex(UID));
            info.avatar = "" + cursor.getString(cursor.getColumnIndex(AVATAR));
            info.name = "" + cursor.getString(cursor.getColumnIndex(NAME));
            info.gender = "" + cursor.getString(cursor.getColumnIndex(GENDER));
        }

        closeCursor(cursor);

        return info;
    }

    public void putUser(UserInfo info) {
        if (info == null || getDatabase() == null) {
            Logger.w(TAG, "failed to put user , param info is null or database is null");
            return;
        }

        // With a null identity there is no uid to key the row, so nothing is written and nothing
        // is logged.
        if (info.identity != null) {
            // Delete followed by insert acts as an upsert by uid; the two statements run outside
            // any transaction.
            String sql = "delete from user WHERE UID =?;";
            Log.i("sql", sql);
            this.getDatabase().execSQL(sql, new Object[]{info.identity});
            // Passing null for _id lets AUTOINCREMENT assign it; the last value fills updatetime
            // with epoch milliseconds.
            sql = "insert into user VALUES(null,?,?,?,?,?);";
            getDatabase().execSQL(sql, new Object[]{info.identity, info.name, info.avatar, info.gender, System.currentTimeMillis()});
        }
    }

    /**
     * Can be called repeatedly; the helper is kept, so the next getDatabase reopens through it.
     */
    public void closeDB() {
        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }

            db = null;
        }
    }

    private void closeCursor(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

}
