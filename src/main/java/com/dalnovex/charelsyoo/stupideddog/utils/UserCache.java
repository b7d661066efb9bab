/*
 * Exposes a SQLite table of cached users through a content provider and wraps access to it in
 * static helpers. onCreate opens the database when the provider starts. The static helpers reach
 * CONTENT_URI through the application's ContentResolver. query() turns each returned row into a
 * UMUserInfo, and initUMUserMap indexes those objects by mobile number in the shared static map.
 */
package com.dalnovex.charelsyoo.stupideddog.utils;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;

import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCache extends ContentProvider  implements BaseColumns {
    public static final String DEFAULT_ORDERBY = BaseColumns._ID + " desc";
    public static final String AUTHORITY = "com.dalnovex.charelsyoo.stupideddog";
    /**
     * The static helpers address the provider through this URI, whose path segment is the table
     * name.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "usercache");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.dalnovex.user";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.dalnovex.user";
    public String nickName;
    public String avatar;

    public static final String DATABASE_NAME = "user.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "usercache";
    public static final String user_mobile = "mobile";
    public static final String user_nickname = "nickname";
    public static final String user_avatar = "avatar";

    /**
     * Keyed by mobile number; stays null until initUMUserMap runs, which rebuilds it from scratch
     * on each call.
     */
    public static HashMap<String, UMUserInfo> _userMap;
    public static final int MULTIPLE_PEOPLE = 1;
    public static final String PATH_MULTIPLE = "user";
    /**
     * Filled in the static block with one pattern, AUTHORITY plus PATH_MULTIPLE, mapped to
     * MULTIPLE_PEOPLE; URIs that match no pattern give NO_MATCH.
     */
    public static final UriMatcher uriMatcher;
    private SQLiteDatabase db;
    /**
     * _id is an INTEGER PRIMARY KEY, so SQLite assigns it when a row is inserted without one; the
     * other columns are free text with no uniqueness, so several rows may share one mobile.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY,"
            + user_mobile + " TEXT,"
            + user_nickname + " TEXT,"
            + user_avatar + " TEXT" + ");";

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, PATH_MULTIPLE, MULTIPLE_PEOPLE);
    }

    /**
     * Its onCreate runs only when the database file is first created, and makes the single table;
     * onUpgrade does nothing when the version changes.
     */
    private static class DBOpenHelper extends SQLiteOpenHelper {
        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
            super(context, name, factory, version);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // The database file takes its name from TABLE_NAME, and DATABASE_VERSION decides whether
        // the helper's onCreate or onUpgrade fires.
        DBOpenHelper dbOpenHelper = new DBOpenHelper(context, TABLE_NAME, null, DATABASE_VERSION);
        // On first use, opening the database here also creates the file and the table;
        // getWritableDatabase throws on failure rather than returning null.
        db = dbOpenHelper.getWritableDatabase();
        return db != null;
    }

    /**
     * Builds a row from nickname, mobile and avatar, leaving the id to SQLite, and hands it to
     * whichever provider serves CONTENT_URI.
     */
    public static void insertUserList(UMUserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put(UserCache.user_nickname, userInfo.nickname);
        values.put(UserCache.user_mobile, userInfo.mobile);
        values.put(UserCache.user_avatar, userInfo.avatar);
        ContentResolver contentResolver = StupidedDogApplication.getInstance().getContentResolver();
        contentResolver.insert(CONTENT_URI, values);
    }

    /**
     * For two rows with the same mobile, the one later in cursor order replaces the earlier in the
     * map.
     */
    public static void initUMUserMap() {
        _userMap = new HashMap<>();
        ArrayList<UMUserInfo> list = query();
        for (UMUserInfo u: list) {
            _userMap.put(u.mobile, u);
        }
    }

    /**
     * Reads through the resolver rather than the private db field, so it works from static code
     * without a provider instance.
     */
    public static ArrayList<UMUserInfo> query() {
        ArrayList<UMUserInfo> list = new ArrayList<>();
        ContentResolver resolver =  StupidedDogApplication.getInstance().getContentResolver();
        String[] projection = {
                user_mobile,
                user_nickname,
                user_avatar
        };
        Cursor cursor = resolver.query(CONTENT_URI, projection, null, null, null);
        // moveToFirst is false for an empty table, so the result is then an empty list; the id
        // column is never read, so each object keeps id 0.
        if (cursor.moveToFirst()) {
            do {
                UMUserInfo userInfo = new UMUserInfo();
                userInfo.mobile = cursor.getString(cursor.getColumnIndex(user_mobile));
                userInfo.nickname = cursor.getString(cursor.getColumnIndex(user_nickname));
                userInfo.avatar = cursor.getString(cursor.getColumnIndex(user_avatar));
                list.add(userInfo);
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been copied into plain objects, so the
        // list stays usable afterwards.
        cursor.close();
        return list;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String query = "select * from " + TABLE_NAME;
        return db.rawQuery(query,null);
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
