/*
 * Keeps a running total of learning time in milliseconds per user and per day in a local SQLite
 * table that holds one row per user-day pair. recordDuration looks the pair up, then either adds
 * to the stored total or inserts a fresh row. getDuration reads that total back. Both resolve
 * through the nested DbHelper, which creates the table and its unique index on first open.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

/**
 * 学习时长记录。
 * <p>
 * 按用户、按天累加学习时长（毫秒），保存在本地 SQLite 数据库中。
 */
public final class LearningDurationMgr {

    private static final String DB_NAME = "learning_duration.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "learning_duration";

    private static final String C_ID = "id";
    private static final String C_USER = "user_id";
    private static final String C_DAY = "day";
    private static final String C_DURATION = "duration_ms";
    private static final String C_UPDATE = "update_time";
    private static final String C_UUID = "client_uuid";
    private static final String C_SYNC = "sync_status";

    /**
     * Shared instance built lazily by getInstance; volatile so the double-checked lock publishes a
     * fully constructed object.
     */
    private static volatile LearningDurationMgr sInstance;

    private final DbHelper helper;

    public LearningDurationMgr(Context ctx) {
        helper = new DbHelper(ctx);
    }

    public static LearningDurationMgr getInstance(Context ctx) {
        if (sInstance == null) {
            synchronized (LearningDurationMgr.class) {
                if (sInstance == null) {
                    // The application context is stored, so the helper does not hold on to a
                    // short-lived Activity.
                    sInstance = new LearningDurationMgr(ctx.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /** 累加某用户某天的学习时长（毫秒）。 */
    public synchronized void recordDuration(String userId, int oYyyyMMdd, long deltaMs) {
        // Zero or negative deltas and non-positive day keys are dropped without touching the
        // database.
        if (deltaMs <= 0 || oYyyyMMdd <= 0) return;
        // A null user maps to the empty string, which matches the column default, so anonymous
        // time shares one row per day.
        if (userId == null) userId = "";
        SQLiteDatabase db = helper.getWritableDatabase();
        long cur;
        long curDuration = 0L;
        // The read and the following write run inside this synchronized method, so two calls on
        // the same instance cannot both miss the row and insert twice.
        Cursor c = db.query(TABLE,
                new String[]{C_ID, C_DURATION},
                C_USER + "=? AND " + C_DAY + "=?",
                new String[]{userId, String.valueOf(oYyyyMMdd)},
                null, null, null);
        try {
            if (c.moveToFirst()) {
                cur = c.getLong(0);
                curDuration = c.getLong(1);
            } else {
                // AUTOINCREMENT ids start at 1, so -1 marks no existing row for the user and day.
                cur = -1;
            }
        } finally {
            c.close();
        }
        ContentValues cv = new ContentValues();
        // Example: stored 60000 ms plus a delta of 30000 writes 90000.
        cv.put(C_DURATION, curDuration + deltaMs);
        cv.put(C_UPDATE, System.currentTimeMillis());
        // Every change resets sync_status to 0, marking the row as changed since it was last
        // marked otherwise.
        cv.put(C_SYNC, 0);
        if (cur > 0) {
            db.update(TABLE, cv, C_ID + "=?", new String[]{String.valueOf(cur)});
        } else {
            cv.put(C_USER, userId);
            cv.put(C_DAY, oYyyyMMdd);
            // New rows get a random UUID with its four hyphens removed, giving 32 hex characters.
            cv.put(C_UUID, UUID.randomUUID().toString().replace("-", ""));
            db.insert(TABLE, null, cv);
        }
    }

    /** 取某用户某天累计时长（毫秒）。 */
    public long getDuration(String userId, int oYyyyMMdd) {
        // Null maps to the empty string, as in recordDuration, so both methods address the same
        // row.
        if (userId == null) userId = "";
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(TABLE,
                new String[]{C_DURATION},
                C_USER + "=? AND " + C_DAY + "=?",
                new String[]{userId, String.valueOf(oYyyyMMdd)},
                null, null, null);
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        // No row for the user and day reads as zero.
        return 0L;
    }

    public static final class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context ctx) {
            super(ctx, DB_NAME, null, DB_VERSION);
        }

        @Override public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + C_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + C_USER + " TEXT NOT NULL DEFAULT '',"
                    + C_DAY + " INTEGER NOT NULL,"
                    + C_DURATION + " INTEGER NOT NULL DEFAULT 0,"
                    + C_UPDATE + " INTEGER NOT NULL DEFAULT 0,"
                    + C_UUID + " TEXT NOT NULL DEFAULT '',"
                    + C_SYNC + " INTEGER NOT NULL DEFAULT 0"
                    + ")");
            // The unique index allows at most one row per user and day.
            db.execSQL("CREATE UNIQUE INDEX uk_learning_user_day ON "
                    + TABLE + "(" + C_USER + "," + C_DAY + ")");
        }

        /**
         * Empty: raising DB_VERSION would keep the existing table unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
