/*
 * Stores essays for each user in their own SQLite file, essay.db, in one table that the nested
 * Helper creates the first time the file is opened. Each row is tagged with the current user id
 * from UserDataMan. The listing, latest-essay and count queries filter on that id and sort by
 * create time, newest first. The paragraph list is stored as one JSON text column: saveEssay
 * writes EssayItem.toJson and cursorToEssay reads it back with EssayItem.parseParagraphs.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;

public class EssayDataMan {

    private static final String DB_NAME = "essay.db";
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade, which is empty, so any schema
     * change needs migration code there.
     */
    private static final int DB_VER = 1;
    private static final String TABLE = "essays";

    private static final String C_ID = "_id";
    private static final String C_USER = "user_id";
    private static final String C_TITLE = "title";
    private static final String C_PARAS = "paragraphs";
    private static final String C_WORDS = "words";
    private static final String C_CREATE = "create_time";

    private final Helper helper;

    private static EssayDataMan sInstance;

    public EssayDataMan(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public static EssayDataMan getInstance(Context context) {
        synchronized (EssayDataMan.class) {
            if (sInstance == null) sInstance = new EssayDataMan(context);
            return sInstance;
        }
    }

    /**
     * null becomes the empty string, which matches the column's DEFAULT ''. Essays saved with no
     * user id are therefore found again while there is still no user id.
     */
    public final String getUserId4() {
        String id = UserDataMan.getUserDataMan().getUserId();
        return id == null ? "" : id;
    }

    public List<EssayItem> getAllEssays() {
        List<EssayItem> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(
                TABLE, null, C_USER + "=?", new String[]{getUserId4()},
                null, null, C_CREATE + " DESC");
        try {
            while (c.moveToNext()) list.add(cursorToEssay(c));
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Looks up by id alone, with no user filter, and returns null when no row has that id.
     */
    public EssayItem getEssayById(long id) {
        Cursor c = helper.getReadableDatabase().query(
                TABLE, null, C_ID + "=?", new String[]{String.valueOf(id)},
                null, null, null);
        try {
            return c.moveToFirst() ? cursorToEssay(c) : null;
        } finally {
            c.close();
        }
    }

    public EssayItem getLatestEssay() {
        // Sorting by create time descending with limit "1" yields the newest essay, or null when
        // the user has none.
        Cursor c = helper.getReadableDatabase().query(
                TABLE, null, C_USER + "=?", new String[]{getUserId4()},
                null, null, C_CREATE + " DESC", "1");
        try {
            return c.moveToFirst() ? cursorToEssay(c) : null;
        } finally {
            c.close();
        }
    }

    public boolean hasEssays() {
        // COUNT(*) always yields one row, and the result is true only when that count is above
        // zero.
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE " + C_USER + "=?",
                new String[]{getUserId4()});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    /**
     * 保存文章到本地数据库
     * @return 新插入的本地 ID，失败返回 -1
     */
    public long saveEssay(EssayItem item) {
        if (item == null) return -1;
        ContentValues v = new ContentValues();
        v.put(C_USER, getUserId4());
        v.put(C_TITLE, item.title);
        v.put(C_PARAS, item.toJson());
        v.put(C_WORDS, item.words);
        // The stored create time is the moment of saving, so item.createTime and item.id are
        // ignored and the id is assigned by AUTOINCREMENT.
        v.put(C_CREATE, System.currentTimeMillis());
        return helper.getWritableDatabase().insert(TABLE, null, v);
    }

    public final EssayItem cursorToEssay(Cursor c) {
        EssayItem item = new EssayItem();
        item.id = c.getLong(c.getColumnIndexOrThrow(C_ID));
        item.title = c.getString(c.getColumnIndexOrThrow(C_TITLE));
        // Null or malformed JSON gives an empty or partial list instead of an exception.
        item.paragraphs = EssayItem.parseParagraphs(
                c.getString(c.getColumnIndexOrThrow(C_PARAS)));
        item.words = c.getString(c.getColumnIndexOrThrow(C_WORDS));
        item.createTime = c.getLong(c.getColumnIndexOrThrow(C_CREATE));
        return item;
    }

    public static class Helper extends SQLiteOpenHelper {

        public Helper(Context context) {
            super(context, DB_NAME, null, DB_VER);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when essay.db does not exist yet; it creates a user_id column defaulting
            // to '' and create_time defaulting to 0.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + C_ID      + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + C_USER    + " TEXT DEFAULT '', "
                    + C_TITLE   + " TEXT, "
                    + C_PARAS   + " TEXT, "   // JSON: [{en,cn},...]
                    + C_WORDS   + " TEXT, "
                    + C_CREATE  + " INTEGER DEFAULT 0"
                    + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        }
    }
}
