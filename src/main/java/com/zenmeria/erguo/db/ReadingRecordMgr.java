/*
 * Stores read-aloud attempts in a local SQLite table and answers the per-user counts, averages,
 * day sets and paged lists built on it. getInstance keeps one shared manager on the application
 * context, wrapping a DbHelper that creates or upgrades the table when the database is first
 * opened. insert maps a ReadingRecord's fields to columns. Each query that returns records hands
 * its cursor to readRecords, which rebuilds ReadingRecord objects and closes the cursor. The other
 * queries close their own cursors in finally blocks. User, video, day and time filters are passed
 * as bound ? arguments.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 跟读记录本地数据库管理（SQLite）。
 * 表：reading_records
 */
public class ReadingRecordMgr {

    /**
     * These names must match the schema in DbHelper.onCreate, since readRecords looks each column
     * up by name.
     */
    private static final String TABLE = "reading_records";
    private static final String COL_ID = "_id";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_VIDEO_ID = "video_id";
    private static final String COL_VIDEO_TITLE = "video_title";
    private static final String COL_EN_TEXT = "en_text";
    private static final String COL_CN_TEXT = "cn_text";
    private static final String COL_RECOGNIZED = "recognized";
    private static final String COL_SCORE_TOTAL = "score_total";
    private static final String COL_SCORE_ACC = "score_accuracy";
    private static final String COL_SCORE_FLU = "score_fluency";
    private static final String COL_SCORE_COM = "score_complete";
    private static final String COL_CREATE_TIME = "create_time";
    private static final String COL_CREATE_DAY = "create_day";
    private static final String COL_AUDIO_PATH = "audio_path";

    /**
     * Built lazily by getInstance and not reset anywhere in this class.
     */
    private static ReadingRecordMgr sInstance;

    private final DbHelper dbHelper;

    /**
     * Creating the helper does not open the file; the first getReadableDatabase or
     * getWritableDatabase call does, running onCreate or onUpgrade as needed.
     */
    public ReadingRecordMgr(Context context) {
        dbHelper = new DbHelper(context);
    }

    /**
     * Locking on the class keeps two threads from each building a manager, and the application
     * context is kept so the shared instance does not hold an Activity.
     */
    public static ReadingRecordMgr getInstance(Context context) {
        synchronized (ReadingRecordMgr.class) {
            if (sInstance == null) {
                sInstance = new ReadingRecordMgr(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /**
     * Returns the new _id, or -1 if SQLiteDatabase.insert fails; the record's own id field is
     * neither read nor updated here.
     */
    public long insert(ReadingRecord r) {
        ContentValues cv = new ContentValues();
        cv.put(COL_USER_ID, r.userId);
        cv.put(COL_VIDEO_ID, r.videoId);
        cv.put(COL_VIDEO_TITLE, r.videoTitle);
        cv.put(COL_EN_TEXT, r.enText);
        cv.put(COL_CN_TEXT, r.cnText);
        cv.put(COL_RECOGNIZED, r.recognized);
        cv.put(COL_SCORE_TOTAL, r.scoreTotal);
        cv.put(COL_SCORE_ACC, r.scoreAccuracy);
        cv.put(COL_SCORE_FLU, r.scoreFluency);
        cv.put(COL_SCORE_COM, r.scoreComplete);
        cv.put(COL_CREATE_TIME, r.createTime);
        cv.put(COL_CREATE_DAY, r.createDay);
        cv.put(COL_AUDIO_PATH, r.audioPath);
        return dbHelper.getWritableDatabase().insert(TABLE, null, cv);
    }

    /** 根据本地记录 id 删除一条跟读记录。 */
    public int deleteById(long id) {
        // Returns the number of rows removed, 0 when no row has that id.
        return dbHelper.getWritableDatabase().delete(TABLE, COL_ID + "=?", new String[]{String.valueOf(id)});
    }

    /** 该用户共读了多少句（总记录数）。 */
    public int countByUser(String userId) {
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE " + COL_USER_ID + "=?",
                new String[]{userId});
        try {
            if (c.moveToFirst()) return c.getInt(0);
            return 0;
        } finally {
            c.close();
        }
    }

    /** 该用户共读了多少句（去重：同视频+同句只算一句）。 */
    public int countDistinctSentences(String userId) {
        // A null user becomes an empty string so there is always a string to bind.
        String uid = userId != null ? userId : "";
        // Rows with a null or blank video id or English text are dropped; the rest are grouped by
        // video id and by the English text trimmed with all spaces removed, so "Good morning" and
        // " Goodmorning" on one video form one group, and the outer COUNT counts groups.
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM (" +
                        "SELECT 1 FROM " + TABLE + " WHERE " + COL_USER_ID + "=?" +
                        " AND TRIM(COALESCE(" + COL_VIDEO_ID + ", ''))<>''" +
                        " AND TRIM(COALESCE(" + COL_EN_TEXT + ", ''))<>''" +
                        " GROUP BY COALESCE(" + COL_VIDEO_ID + ", '')," +
                        " REPLACE(TRIM(" + COL_EN_TEXT + "), ' ', '')" +
                        ")",
                new String[]{uid});
        try {
            if (c.moveToFirst()) return c.getInt(0);
            return 0;
        } finally {
            c.close();
        }
    }

    /** 该用户在某视频共录了多少条。 */
    public int countByUserVideo(String userId, String videoId) {
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE " + COL_USER_ID + "=? AND " + COL_VIDEO_ID + "=?",
                new String[]{userId, videoId});
        try {
            if (c.moveToFirst()) return c.getInt(0);
            return 0;
        } finally {
            c.close();
        }
    }

    /**
     * 该用户按视频分组的跟读条数。
     * key = video_id，value = 条数。
     */
    public java.util.Map<String, Integer> countPerVideo(String userId) {
        // LinkedHashMap keeps the order in which the grouped rows come back.
        java.util.Map<String, Integer> map = new java.util.LinkedHashMap<>();
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT " + COL_VIDEO_ID + ", COUNT(*) FROM " + TABLE
                + " WHERE " + COL_USER_ID + "=? GROUP BY " + COL_VIDEO_ID,
                new String[]{userId});
        try {
            while (c.moveToNext()) {
                String vid = c.getString(0);
                int cnt = c.getInt(1);
                // The group of rows with a null video id is left out of the map.
                if (vid != null) map.put(vid, cnt);
            }
        } finally {
            c.close();
        }
        return map;
    }

    /**
     * 查该用户在周期内有跟读的不同日期（yyyyMMdd）。
     * @param startDay 含，yyyyMMdd
     * @param endDay 含，yyyyMMdd
     */
    public Set<Integer> getDistinctDays(String userId, int startDay, int endDay) {
        // create_day is TEXT and the bounds are bound as strings, so the range test compares text,
        // which for eight-digit yyyyMMdd values gives the same order as comparing numbers.
        Set<Integer> days = new HashSet<>();
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT DISTINCT " + COL_CREATE_DAY + " FROM " + TABLE + " WHERE "
                        + COL_USER_ID + "=? AND " + COL_CREATE_DAY + ">=? AND " + COL_CREATE_DAY + "<=?",
                new String[]{userId, String.valueOf(startDay), String.valueOf(endDay)});
        try {
            while (c.moveToNext()) {
                String day = c.getString(0);
                if (day != null) {
                    // A stored day that is not numeric is skipped instead of failing the whole
                    // call.
                    try { days.add(Integer.parseInt(day)); } catch (Exception ignored) {}
                }
            }
        } finally {
            c.close();
        }
        return days;
    }

    /** 查该用户在指定日期范围内每天的跟读次数。 */
    public java.util.Map<Integer, Integer> countPerDay(String userId, int startDay, int endDay) {
        java.util.Map<Integer, Integer> result = new java.util.HashMap<>();
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT " + COL_CREATE_DAY + ",COUNT(*) FROM " + TABLE + " WHERE "
                        + COL_USER_ID + "=? AND " + COL_CREATE_DAY + ">=? AND " + COL_CREATE_DAY + "<=? GROUP BY " + COL_CREATE_DAY,
                new String[]{userId, String.valueOf(startDay), String.valueOf(endDay)});
        try {
            while (c.moveToNext()) {
                try {
                    // A null or non-numeric day makes parseInt throw and that row is skipped; each
                    // other day maps to its row count.
                    result.put(Integer.parseInt(c.getString(0)), c.getInt(1));
                } catch (Exception ignored) {}
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** 按 createTime 降序分页查该用户的跟读记录。 */
    public java.util.List<ReadingRecord> listRecordsByUser(String userId, int offset, int limit) {
        // Limit is bound before offset, matching the order of the ? marks; offset 20 with limit 10
        // gives the 21st to 30th newest rows.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE + " WHERE " + COL_USER_ID + "=? ORDER BY " + COL_CREATE_TIME + " DESC LIMIT ? OFFSET ?",
                new String[]{userId, String.valueOf(limit), String.valueOf(offset)});
        return readRecords(cursor);
    }

    /** 按 createTime 降序查该用户某视频的跟读记录。 */
    public java.util.List<ReadingRecord> listRecordsByUserVideo(String userId, String videoId, int offset, int limit) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE + " WHERE " + COL_USER_ID + "=? AND " + COL_VIDEO_ID + "=? ORDER BY " + COL_CREATE_TIME + " DESC LIMIT ? OFFSET ?",
                new String[]{userId, videoId, String.valueOf(limit), String.valueOf(offset)});
        return readRecords(cursor);
    }

    /** 获取有音频的、该用户(可选videoId)最新一条跟读记录。 */
    public ReadingRecord getLatestAudioRecord(String userId, String videoId) {
        // A null or empty videoId drops the video filter, and the same test picks the arguments
        // below so the ? marks and values stay equal in number.
        String sql = "SELECT * FROM " + TABLE + " WHERE " + COL_USER_ID + "=?" +
                (videoId != null && !videoId.isEmpty() ? " AND " + COL_VIDEO_ID + "=?" : "") +
                " AND " + COL_AUDIO_PATH + " IS NOT NULL AND " + COL_AUDIO_PATH + " != '' ORDER BY " + COL_CREATE_TIME + " DESC LIMIT 1";
        String[] args = videoId != null && !videoId.isEmpty()
                ? new String[]{userId, videoId}
                : new String[]{userId};
        java.util.List<ReadingRecord> list = readRecords(dbHelper.getReadableDatabase().rawQuery(sql, args));
        // Returns null when the user has no row with a non-empty audio path.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 获取某句的最新一条带音频的跟读记录。 */
    public ReadingRecord getLatestAudioRecordForSentence(String userId, String videoId, String enText) {
        // enText must equal the stored text exactly, unlike the trimmed, space-free grouping in
        // countDistinctSentences.
        java.util.List<ReadingRecord> list = readRecords(dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE + " WHERE " + COL_USER_ID + "=? AND " + COL_VIDEO_ID + "=? AND " + COL_EN_TEXT + "=? " +
                        "AND " + COL_AUDIO_PATH + " IS NOT NULL AND " + COL_AUDIO_PATH + " != '' ORDER BY " + COL_CREATE_TIME + " DESC LIMIT 1",
                new String[]{userId, videoId, enText}));
        return list.isEmpty() ? null : list.get(0);
    }

    /** 获取底层数据库实例。 */
    public android.database.sqlite.SQLiteDatabase getDatabase() {
        // Returns the same database object the helper supplies to this manager's own queries.
        return dbHelper.getReadableDatabase();
    }

    /** 获取该用户的最佳分数条目（按 score_total DESC）。 */
    public ReadingRecord getBestRecordByUser(String userId) {
        // Rows tied on score_total have no second sort key, so which tied record comes back is not
        // fixed.
        java.util.List<ReadingRecord> list = readRecords(dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE + " WHERE " + COL_USER_ID + "=? ORDER BY " + COL_SCORE_TOTAL + " DESC LIMIT 1",
                new String[]{userId}));
        return list.isEmpty() ? null : list.get(0);
    }

    /** 获取该用户某视频的最高分数条目。 */
    public ReadingRecord getBestRecordByUserVideo(String userId, String videoId) {
        java.util.List<ReadingRecord> list = readRecords(dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE + " WHERE " + COL_USER_ID + "=? AND " + COL_VIDEO_ID + "=? ORDER BY " + COL_SCORE_TOTAL + " DESC LIMIT 1",
                new String[]{userId, videoId}));
        return list.isEmpty() ? null : list.get(0);
    }

    /** 该用户的平均总分。 */
    public int averageScoreByUser(String userId) {
        // AVG yields a real number that the cast truncates, so an average of 79.8 returns 79.
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT AVG(" + COL_SCORE_TOTAL + ") FROM " + TABLE + " WHERE " + COL_USER_ID + "=?",
                new String[]{userId});
        try {
            if (c.moveToFirst()) return (int) c.getDouble(0);
            return 0;
        } finally {
            c.close();
        }
    }

    /** 该用户某视频的平均总分。 */
    public int averageScoreByUserVideo(String userId, String videoId) {
        // Same truncation as averageScoreByUser, limited to one video's rows.
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT AVG(" + COL_SCORE_TOTAL + ") FROM " + TABLE + " WHERE " + COL_USER_ID + "=? AND " + COL_VIDEO_ID + "=?",
                new String[]{userId, videoId});
        try {
            if (c.moveToFirst()) return (int) c.getDouble(0);
            return 0;
        } finally {
            c.close();
        }
    }

    /** 查询某日（yyyyMMdd）该用户的记录数。 */
    public int countByUserDay(String userId, int day) {
        // The day is bound as its decimal string, so it matches rows whose create_day text is
        // exactly those digits.
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE " + COL_USER_ID + "=? AND " + COL_CREATE_DAY + "=?",
                new String[]{userId, String.valueOf(day)});
        try {
            if (c.moveToFirst()) return c.getInt(0);
            return 0;
        } finally {
            c.close();
        }
    }

    /** 查询某时间段内的记录数。 */
    public int countByUserTimeRange(String userId, long startTime, long endTime) {
        // Both bounds are inclusive and use the milliseconds-since-epoch scale that createTime is
        // stamped with.
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE " + COL_USER_ID + "=? AND " + COL_CREATE_TIME + ">=? AND " + COL_CREATE_TIME + "<=?",
                new String[]{userId, String.valueOf(startTime), String.valueOf(endTime)});
        try {
            if (c.moveToFirst()) return c.getInt(0);
            return 0;
        } finally {
            c.close();
        }
    }

    /** 将游标解析为列表并关闭游标。 */
    public final java.util.List<ReadingRecord> readRecords(Cursor cursor) {
        // Every column except audio_path is looked up with getColumnIndexOrThrow, so a result
        // missing one fails; audio_path uses getColumnIndex and becomes null when absent. The
        // cursor is closed in finally even if reading throws.
        java.util.List<ReadingRecord> list = new java.util.ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ReadingRecord r = new ReadingRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow(COL_ID));
                r.userId = cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_ID));
                r.videoId = cursor.getString(cursor.getColumnIndexOrThrow(COL_VIDEO_ID));
                r.videoTitle = cursor.getString(cursor.getColumnIndexOrThrow(COL_VIDEO_TITLE));
                r.enText = cursor.getString(cursor.getColumnIndexOrThrow(COL_EN_TEXT));
                r.cnText = cursor.getString(cursor.getColumnIndexOrThrow(COL_CN_TEXT));
                r.recognized = cursor.getString(cursor.getColumnIndexOrThrow(COL_RECOGNIZED));
                r.scoreTotal = cursor.getInt(cursor.getColumnIndexOrThrow(COL_SCORE_TOTAL));
                r.scoreAccuracy = cursor.getInt(cursor.getColumnIndexOrThrow(COL_SCORE_ACC));
                r.scoreFluency = cursor.getInt(cursor.getColumnIndexOrThrow(COL_SCORE_FLU));
                r.scoreComplete = cursor.getInt(cursor.getColumnIndexOrThrow(COL_SCORE_COM));
                r.createTime = cursor.getLong(cursor.getColumnIndexOrThrow(COL_CREATE_TIME));
                r.createDay = cursor.getString(cursor.getColumnIndexOrThrow(COL_CREATE_DAY));
                int audioIdx = cursor.getColumnIndex(COL_AUDIO_PATH);
                r.audioPath = audioIdx >= 0 ? cursor.getString(audioIdx) : null;
                list.add(r);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Opens reading.db and builds or migrates the reading_records table for the manager.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "reading.db";
        /**
         * Raising this makes onUpgrade run with the old number when an older file is opened.
         */
        private static final int DB_VERSION = 3;

        public DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE reading_records (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_USER_ID + " TEXT, " +
                    COL_VIDEO_ID + " TEXT, " +
                    COL_VIDEO_TITLE + " TEXT, " +
                    COL_EN_TEXT + " TEXT, " +
                    COL_CN_TEXT + " TEXT, " +
                    COL_RECOGNIZED + " TEXT, " +
                    COL_SCORE_TOTAL + " INTEGER DEFAULT 0, " +
                    COL_SCORE_ACC + " INTEGER DEFAULT 0, " +
                    COL_SCORE_FLU + " INTEGER DEFAULT 0, " +
                    COL_SCORE_COM + " INTEGER DEFAULT 0, " +
                    COL_CREATE_TIME + " INTEGER DEFAULT 0, " +
                    COL_CREATE_DAY + " TEXT, " +
                    COL_AUDIO_PATH + " TEXT" +
                    ")");
            // The index on user_id then create_time descending serves the per-user queries that
            // sort newest first.
            db.execSQL("CREATE INDEX idx_rr_user ON " + TABLE + " (" + COL_USER_ID + ", " + COL_CREATE_TIME + " DESC)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Databases below version 2 get the audio_path column; an error is swallowed so a
            // table that already has it still opens.
            if (oldVersion < 2) {
                try {
                    db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_AUDIO_PATH + " TEXT");
                } catch (Exception ignored) {}
            }
        }

        /**
         * Overriding this replaces SQLiteOpenHelper's default, which throws when the stored
         * version is newer than DB_VERSION, so such a file still opens with its schema left as it
         * is.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 空操作
        }
    }
}
