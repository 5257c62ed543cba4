/*
 * Defines the single study_items SQLite table and builds or migrates it through SQLiteOpenHelper.
 * The public column constants give the names for queries against the table. onCreate builds the
 * full version-3 schema plus a descending update_time index, while onUpgrade only adds what older
 * databases lack. The platform picks between the two when the helper first opens the file, based
 * on the version stored in it.
 */
package com.zenmeria.erguo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 学习记录 SQLite 数据库辅助类，表名 study_items。
 */
public class StudyDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "study.db";
    /**
     * Raising this makes the platform call onUpgrade on existing databases, with the stored number
     * as oldVersion. A schema change needs both a new block there and the column in SQL_CREATE,
     * because fresh installs only run onCreate.
     */
    private static final int DB_VERSION = 3;
    public static final String TABLE = "study_items";

    public static final String COL_ID = "_id";
    /**
     * Declared NOT NULL UNIQUE below, so the table holds at most one row per video; a second plain
     * insert with the same video_id fails the constraint.
     */
    public static final String COL_VIDEO_ID = "video_id";
    public static final String COL_TITLE = "title";
    public static final String COL_COVER_URL = "cover_url";
    public static final String COL_LEVEL = "level";
    public static final String COL_EXTRAS_ALL = "extras";
    public static final String COL_USER = "user";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_TOTAL_EPISODES = "total_episodes";
    public static final String COL_WATCHED_EPISODE = "watched_episode";
    public static final String COL_PROGRESS_PERCENT = "progress_percent";
    // 三项能力分
    public static final String COL_WORD_SCORE = "word_score";
    public static final String COL_READ_SCORE = "read_score";
    public static final String COL_QUIZ_SCORE = "quiz_score";
    public static final String COL_CREATE_TIME = "create_time";
    public static final String COL_UPDATE_TIME = "update_time";
    public static final String COL_CLIENT_UUID = "client_uuid";
    public static final String COL_SYNC_STATUS = "sync_status";

    // 课后题已完成的集，空串表示未做
    public static final String COL_QUIZ_DONE_EPISODES = "quiz_done_episodes";

    /**
     * Fresh-install schema, which must equal the end state of all onUpgrade steps. Counters,
     * scores and times default to 0 and client_uuid and quiz_done_episodes to an empty string,
     * while cover_url, level, extras and user have no default and read as null when omitted.
     */
    private static final String SQL_CREATE =
            "CREATE TABLE " + TABLE + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_VIDEO_ID + " TEXT NOT NULL UNIQUE, "
                    + COL_TITLE + " TEXT NOT NULL, "
                    + COL_COVER_URL + " TEXT, "
                    + COL_LEVEL + " TEXT, "
                    + COL_EXTRAS_ALL + " TEXT, "
                    + COL_USER + " TEXT, "
                    + COL_USER_ID + " INTEGER DEFAULT 0,"
                    + COL_TOTAL_EPISODES + " INTEGER DEFAULT 0, "
                    + COL_WATCHED_EPISODE + " INTEGER DEFAULT 0, "
                    + COL_PROGRESS_PERCENT + " INTEGER DEFAULT 0, "
                    + COL_WORD_SCORE + " INTEGER DEFAULT 0, "
                    + COL_READ_SCORE + " INTEGER DEFAULT 0, "
                    + COL_QUIZ_SCORE + " INTEGER DEFAULT 0, "
                    + COL_CREATE_TIME + " INTEGER DEFAULT 0, "
                    + COL_UPDATE_TIME + " INTEGER DEFAULT 0, "
                    + COL_CLIENT_UUID + " TEXT DEFAULT '', "
                    + COL_SYNC_STATUS + " INTEGER DEFAULT 0, "
                    + COL_QUIZ_DONE_EPISODES + " TEXT DEFAULT ''"
                    + ")";

    /**
     * Only onCreate runs this statement; onUpgrade does not create the index.
     */
    private static final String SQL_INDEX =
            "CREATE INDEX idx_update_time ON " + TABLE + " (" + COL_UPDATE_TIME + " DESC)";

    public StudyDbHelper(Context context) {
        // A null CursorFactory means default cursors; the file is only opened, and onCreate or
        // onUpgrade run, on the first getReadableDatabase or getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table must exist before the index that references it.
        db.execSQL(SQL_CREATE);
        db.execSQL(SQL_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block runs only for databases older than its version. Each step swallows its own
        // exception, so a column that already exists does not stop the later steps.
        if (oldVersion < 2) {
            // 新增同步字段（幂等：捕获重复列异常）
            try {
                db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_CLIENT_UUID + " TEXT DEFAULT ''");
            } catch (Exception ignored) {}
            try {
                db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_SYNC_STATUS + " INTEGER DEFAULT 0");
            } catch (Exception ignored) {}
            // 把 update_time 为 0 或空的行设为当前时间
            try {
                // currentTimeMillis is read once and inlined as a literal, so every matched row
                // gets the same migration time instead of keeping 0 or NULL, which would rank as
                // the oldest.
                db.execSQL("UPDATE " + TABLE + " SET " + COL_UPDATE_TIME + "=" + System.currentTimeMillis()
                        + " WHERE " + COL_UPDATE_TIME + "=0 OR " + COL_UPDATE_TIME + " IS NULL");
            } catch (Exception ignored) {}
        }
        // A separate if rather than else-if, so a version-1 database runs both blocks in order, 1
        // to 2 and then 2 to 3.
        if (oldVersion < 3) {
            // 新增课后题完成记录字段（幂等：捕获重复列异常）
            try {
                db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_QUIZ_DONE_EPISODES + " TEXT DEFAULT ''");
            } catch (Exception ignored) {}
        }
    }
}
