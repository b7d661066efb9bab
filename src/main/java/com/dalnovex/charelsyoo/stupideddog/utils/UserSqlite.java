/*
 * Keeps users in a SQLite file, at a path built from the app's files directory, and mirrors them
 * in an in-memory map keyed by mobile number. initSqlite opens the database once, creates the
 * table if it is absent and loads the map. insertUserMap updates the map, then writes the row,
 * inserting or updating by id. getUserInfo answers from the map alone. Each public entry point
 * triggers setup lazily, so callers need no fixed order, and its public methods lock on the class,
 * as does the setup block.
 */
package com.dalnovex.charelsyoo.stupideddog.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class UserSqlite implements BaseColumns {
    public static final String DEFAULT_ORDERBY = BaseColumns._ID + " desc";
    public static final String TABLE_NAME = "usercache";
    public static final String user_mobile = "mobile";
    public static final String user_nickname = "nickname";
    public static final String user_avatar = "avatar";
    private static SQLiteDatabase db;
    private static HashMap<String, UMUserInfo> _userMap;
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY,"
            + user_mobile + " TEXT,"
            + user_nickname + " TEXT,"
            + user_avatar + " TEXT" + ");";

    public static void initSqlite() {
        // The outer test skips locking once the database is open; the inner test stops a thread
        // that was waiting on the lock from opening it a second time.
        if (db == null) {
            synchronized (UserSqlite.class) {
                if (db == null) {
                    db = SQLiteDatabase.openOrCreateDatabase(StupidedDogApplication.getInstance().getFilesDir() + "user.db", null);
                    // Counts sqlite_master entries for this table name; a count of 0 means the
                    // table is absent, so it is created.
                    String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name='" + TABLE_NAME + "'";
                    Cursor cursor = db.rawQuery(sql, null);
                    if (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        if (count == 0) {
                            db.execSQL(SQL_CREATE_TABLE);
                        }
                    }
                    cursor.close();
                    // The map is loaded only after the table is known to exist, since query()
                    // reads from it.
                    initUMUserMap();
                }
            }
        }
    }

    /**
     * Keeps one entry per mobile. If the number is already known, the stored id is copied onto the
     * new object, so insertUserList updates that row instead of adding one. Example: saving mobile
     * X twice gives a single row, updated in place by the second save.
     */
    public static synchronized void insertUserMap(UMUserInfo userInfo) {
        if (_userMap == null) {
            initUMUserMap();
        }
        if (_userMap.containsKey(userInfo.mobile)) {
            userInfo.id = _userMap.get(userInfo.mobile).id;
        }
        _userMap.put(userInfo.mobile, userInfo);
        insertUserList(userInfo);
    }

    private static void insertUserList(UMUserInfo userInfo) {
        if (db == null) {
            initSqlite();
        }
        ContentValues values = new ContentValues();
        values.put(UserSqlite.user_nickname, userInfo.nickname);
        values.put(UserSqlite.user_mobile, userInfo.mobile);
        values.put(UserSqlite.user_avatar, userInfo.avatar);
        if (userInfo.id == 0) {
            // keep the new row id so later saves of this user update instead of inserting again
            userInfo.id = db.insert(TABLE_NAME, null, values);
        } else {
            // Rewrites all three columns of the row with this id; a null field is stored as NULL.
            db.update(TABLE_NAME, values, _ID + "=?", new String[]{String.valueOf(userInfo.id)});
        }

    }

    /**
     * Answers from memory only and returns null for a mobile not in the map.
     */
    public static synchronized UMUserInfo getUserInfo(String userMobile) {
        if (_userMap == null) {
            initUMUserMap();
        }
        if (_userMap.containsKey(userMobile)) {
            return _userMap.get(userMobile);
        }
        return null;
    }

    /**
     * The map is built only once; later saves keep it in step with the table, so it is never
     * reloaded.
     */
    private static void initUMUserMap() {
        if (_userMap == null) {
            // The map is assigned before query() runs. If query() then opens the database, the
            // nested initUMUserMap call from initSqlite finds a non-null map and returns at once.
            _userMap = new HashMap<>();
            ArrayList<UMUserInfo> list = query();
            for (UMUserInfo u: list) {
                _userMap.put(u.mobile, u);
            }
        }

    }

    private static ArrayList<UMUserInfo> query() {
        if (db == null) {
            initSqlite();
        }
        ArrayList<UMUserInfo> list = new ArrayList<>();
        // Reads all columns with no ordering; when a mobile repeats, the row read later replaces
        // the earlier one in the map.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                UMUserInfo userInfo = new UMUserInfo();
                // getInt narrows the rowid to an int before it is widened back into the long id.
                userInfo.id = cursor.getInt(cursor.getColumnIndex(_ID));
                userInfo.mobile = cursor.getString(cursor.getColumnIndex(user_mobile));
                userInfo.nickname = cursor.getString(cursor.getColumnIndex(user_nickname));
                userInfo.avatar = cursor.getString(cursor.getColumnIndex(user_avatar));
                list.add(userInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
