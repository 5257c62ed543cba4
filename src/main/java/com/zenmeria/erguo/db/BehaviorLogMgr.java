/*
 * Stores user behaviour events in one local SQLite table and answers paged, filtered, counted and
 * per-day statistical queries over them. Inserts go through insertLogFull, which stamps the
 * current millis and a yyyyMMdd integer day, truncates type and target, and adds a random
 * 32-character id. Most reads go through queryLogs (newest first, with offset and limit) or
 * queryCount, and cursorToLog maps each row into a BehaviorLog. The study methods work on distinct
 * day integers to build counts, day sets and the longest run of consecutive days. DbHelper creates
 * the table and indexes on first open and migrates older schema versions in steps.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BehaviorLogMgr {

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing files, so every schema
     * change needs both the onCreate statement and a matching upgrade step.
     */
    private static final int DB_VERSION = 3;
    private static final String DB_NAME = "behavior_log.db";
    private static final String TABLE_NAME = "behavior_log";

    /* 字段 */
    public static final String COL_ID = "id";
    public static final String COL_USER_ID = "userId";
    public static final String COL_OPERATE_TYPE = "operateType";
    public static final String COL_TARGET = "target";
    public static final String COL_UPDATE_TIME = "updateTime";
    public static final String COL_UPDATE_DAY = "updateDay";
    public static final String COL_CONTENT = "content";
    public static final String COL_REMARK = "remark";
    /**
     * Only insertLogFull writes client_uuid, and no method here sets sync_status, so every row
     * keeps the schema default of 0 for it.
     */
    public static final String COL_CLIENT_UUID = "client_uuid";
    public static final String COL_SYNC_STATUS = "sync_status";

    /* operateType 常量 */
    public static final String TYPE_PAGE_VIEW = "PAGE_VIEW";
    public static final String TYPE_CLICK = "CLICK";
    public static final String TYPE_SEARCH = "SEARCH";
    public static final String TYPE_PLAY = "PLAY";
    public static final String TYPE_COLLECT = "COLLECT";
    public static final String TYPE_SHARE = "SHARE";
    public static final String TYPE_LOGIN = "LOGIN";
    public static final String TYPE_REGISTER = "REGISTER";
    public static final String TYPE_STUDY = "STUDY";
    public static final String TYPE_EXERCISE = "EXERCISE";
    /**
     * Type filters use exact string equality in SQL, so this lower-case value matches only rows
     * stored in the same case.
     */
    public static final String TYPE_LOOKUP = "lookup";

    private final DbHelper dbHelper;
    /**
     * Produces the integer day stored with each row; it uses the device's default time zone, so
     * the day follows local midnight rather than UTC.
     */
    private final SimpleDateFormat dayFmt = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * volatile makes a fully built instance visible to threads that read it in the unlocked first
     * check of getInstance.
     */
    private static volatile BehaviorLogMgr sInstance;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from creating two instances.
     */
    public static BehaviorLogMgr getInstance(Context ctx) {
        if (sInstance == null) {
            synchronized (BehaviorLogMgr.class) {
                // Keeps only the application context, so the shared instance does not hold on to
                // the caller's context.
                if (sInstance == null) sInstance = new BehaviorLogMgr(ctx.getApplicationContext());
            }
        }
        return sInstance;
    }

    /**
     * Each direct construction opens its own DbHelper on the same file, separate from the one held
     * by the shared instance.
     */
    public BehaviorLogMgr(Context ctx) {
        dbHelper = new DbHelper(ctx.getApplicationContext());
    }

    /* ==================== 基础查询 ==================== */

    public List<BehaviorLog> getAllLogs(int offset, int limit) {
        // A null selection and null args select every row; ordering and paging come from
        // queryLogs.
        return queryLogs(null, null, offset, limit);
    }

    public List<BehaviorLog> getLogsByDay(int day, int offset, int limit) {
        // The day is bound as text, but the column has INTEGER affinity, so SQLite converts the
        // argument to a number before comparing.
        return queryLogs(COL_UPDATE_DAY + "=?", new String[]{String.valueOf(day)}, offset, limit);
    }

    public BehaviorLog getLogById(int id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Passes a limit of "1" and returns null when no row has this id.
        Cursor c = db.query(TABLE_NAME, null, COL_ID + "=?", new String[]{String.valueOf(id)}, null, null, null, "1");
        try { return c.moveToFirst() ? cursorToLog(c) : null; }
        finally { c.close(); }
    }

    public List<BehaviorLog> searchByTarget(String kw, int offset, int limit) {
        // The keyword is wrapped in % for a substring match, so any % or _ inside it also acts as
        // a LIKE wildcard, and SQLite's LIKE ignores case for ASCII letters.
        return queryLogs(COL_TARGET + " LIKE ?", new String[]{"%" + kw + "%"}, offset, limit);
    }

    public List<BehaviorLog> getLogsByType(String operateType, int offset, int limit) {
        // An empty or null type means no type filter, so the call returns the same page as
        // getAllLogs.
        if (TextUtils.isEmpty(operateType)) return getAllLogs(offset, limit);
        return queryLogs(COL_OPERATE_TYPE + "=?", new String[]{operateType}, offset, limit);
    }

    /* ==================== 用户查询 ==================== */

    public List<BehaviorLog> getLogsByUser(String userId, int offset, int limit) {
        return queryLogs(COL_USER_ID + "=?", new String[]{userId}, offset, limit);
    }

    public List<BehaviorLog> getLogsByUserAndDay(String userId, int day, int offset, int limit) {
        return queryLogs(COL_USER_ID + "=? AND " + COL_UPDATE_DAY + "=?",
                new String[]{userId, String.valueOf(day)}, offset, limit);
    }

    public List<BehaviorLog> getLogsByUserInDayRange(String userId, int startDay, int endDay, int offset, int limit) {
        // Both bounds are inclusive; because the values compare as integers in yyyyMMdd form,
        // numeric order matches calendar order.
        return queryLogs(COL_USER_ID + "=? AND " + COL_UPDATE_DAY + ">=? AND " + COL_UPDATE_DAY + "<=?",
                new String[]{userId, String.valueOf(startDay), String.valueOf(endDay)}, offset, limit);
    }

    public List<BehaviorLog> searchByUserAndTarget(String userId, String kw, int offset, int limit) {
        return queryLogs(COL_USER_ID + "=? AND " + COL_TARGET + " LIKE ?",
                new String[]{userId, "%" + kw + "%"}, offset, limit);
    }

    public List<BehaviorLog> getLogsByUserAndType(String userId, String operateType, int offset, int limit) {
        // Same empty-type fallback as getLogsByType, here narrowing to the user's logs only.
        if (TextUtils.isEmpty(operateType)) return getLogsByUser(userId, offset, limit);
        return queryLogs(COL_USER_ID + "=? AND " + COL_OPERATE_TYPE + "=?",
                new String[]{userId, operateType}, offset, limit);
    }

    public List<BehaviorLog> getLogsByUserTypeAndDay(String userId, String operateType, int day, int offset, int limit) {
        // This method has no empty-type fallback, so an empty string matches only rows whose
        // stored type is empty.
        return queryLogs(COL_USER_ID + "=? AND " + COL_OPERATE_TYPE + "=? AND " + COL_UPDATE_DAY + "=?",
                new String[]{userId, operateType, String.valueOf(day)}, offset, limit);
    }

    /* ==================== 更新 ==================== */

    public int updateContent(int id, String content) {
        // Returns the number of rows changed, which is 0 when the id does not exist.
        ContentValues cv = new ContentValues();
        cv.put(COL_CONTENT, content);
        // Only updateTime is refreshed; updateDay keeps the insert day, so day-based queries still
        // place the row on its original day.
        cv.put(COL_UPDATE_TIME, System.currentTimeMillis());
        return dbHelper.getWritableDatabase().update(TABLE_NAME, cv, COL_ID + "=?", new String[]{String.valueOf(id)});
    }

    public int updateRemark(int id, String remark) {
        ContentValues cv = new ContentValues();
        cv.put(COL_REMARK, remark);
        cv.put(COL_UPDATE_TIME, System.currentTimeMillis());
        return dbHelper.getWritableDatabase().update(TABLE_NAME, cv, COL_ID + "=?", new String[]{String.valueOf(id)});
    }

    /* ==================== 统计 ==================== */

    public int countByType(String operateType) {
        // An empty type counts the whole table, the same result as queryCount with no selection.
        if (TextUtils.isEmpty(operateType)) return queryCount(null, null);
        return queryCount(COL_OPERATE_TYPE + "=?", new String[]{operateType});
    }

    public int countByDay(int day) {
        return queryCount(COL_UPDATE_DAY + "=?", new String[]{String.valueOf(day)});
    }

    public int countByUser(String userId) {
        return queryCount(COL_USER_ID + "=?", new String[]{userId});
    }

    public int countByUserAndType(String userId, String operateType) {
        // Has no empty-type fallback, unlike countByType.
        return queryCount(COL_USER_ID + "=? AND " + COL_OPERATE_TYPE + "=?", new String[]{userId, operateType});
    }

    public int countUserLogs(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Counts rows for the user, the same figure as countByUser but with the query built
        // through db.query.
        Cursor c = db.query(TABLE_NAME, new String[]{"COUNT(*)"}, COL_USER_ID + "=?", new String[]{userId}, null, null, null);
        try { return c.moveToFirst() ? c.getInt(0) : 0; }
        finally { c.close(); }
    }

    public int countUserDays(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Counts distinct days on which the user has any log, whatever its type.
        Cursor c = db.rawQuery("SELECT COUNT(DISTINCT " + COL_UPDATE_DAY + ") FROM " + TABLE_NAME + " WHERE " + COL_USER_ID + " = ?", new String[]{userId});
        try { return c.moveToFirst() ? c.getInt(0) : 0; }
        finally { c.close(); }
    }

    /* ==================== 插入 ==================== */

    public long insertLog(String userId, String operateType, String target) {
        // content and remark are stored as SQL NULL.
        return insertLogFull(userId, operateType, target, null, null);
    }

    public long insertLogFull(String userId, String operateType, String target, String content, String remark) {
        // One timestamp feeds both updateTime and updateDay, so the two columns always describe
        // the same instant.
        long now = System.currentTimeMillis();
        int day;
        // SimpleDateFormat is not safe for concurrent use, so calls on the shared formatter are
        // serialised on it.
        synchronized (dayFmt) { day = Integer.parseInt(dayFmt.format(new Date(now))); }
        ContentValues cv = new ContentValues();
        cv.put(COL_USER_ID, userId);
        // Caps operateType at 20 and target at 100 characters; null or empty values are stored
        // unchanged.
        cv.put(COL_OPERATE_TYPE, truncate(operateType, 20));
        cv.put(COL_TARGET, truncate(target, 100));
        cv.put(COL_UPDATE_TIME, now);
        cv.put(COL_UPDATE_DAY, day);
        cv.put(COL_CONTENT, content);
        cv.put(COL_REMARK, remark);
        // A random UUID is 36 characters with four hyphens; removing them leaves 32 hex
        // characters.
        cv.put(COL_CLIENT_UUID, UUID.randomUUID().toString().replace("-", ""));
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return dbHelper.getWritableDatabase().insert(TABLE_NAME, null, cv);
    }

    /* ==================== 删除 ==================== */

    public int deleteById(int id) {
        // Each delete method returns the number of rows removed, which is 0 when nothing matches.
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, COL_ID + "=?", new String[]{String.valueOf(id)});
    }

    public int deleteByUser(String userId) {
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, COL_USER_ID + "=?", new String[]{userId});
    }

    public int deleteByDay(int day) {
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, COL_UPDATE_DAY + "=?", new String[]{String.valueOf(day)});
    }

    public int deleteByType(String operateType) {
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, COL_OPERATE_TYPE + "=?", new String[]{operateType});
    }

    public int deleteByUserAndType(String userId, String operateType) {
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, COL_USER_ID + "=? AND " + COL_OPERATE_TYPE + "=?", new String[]{userId, operateType});
    }

    public int deleteBeforeDay(int beforeDay) {
        // The comparison is strict, so rows dated exactly beforeDay are kept.
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, COL_UPDATE_DAY + "<?", new String[]{String.valueOf(beforeDay)});
    }

    public void clearAll() {
        // A delete with no WHERE clause keeps SQLite's AUTOINCREMENT counter, so new rows continue
        // from the old highest id instead of reusing ids.
        dbHelper.getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /* ==================== 学习统计 ==================== */

    /** 统计某用户STUDY类型记录的天数（去重天数） */
    public int countStudyDays(String userId, int startDay, int endDay) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only STUDY rows count here, with both day bounds inclusive; several rows on one day
        // count once.
        String sql = "SELECT COUNT(DISTINCT " + COL_UPDATE_DAY + ") FROM " + TABLE_NAME
                + " WHERE " + COL_USER_ID + " = ? AND " + COL_OPERATE_TYPE + " = ?"
                + " AND " + COL_UPDATE_DAY + " >= ? AND " + COL_UPDATE_DAY + " <= ?";
        Cursor c = db.rawQuery(sql, new String[]{userId, TYPE_STUDY, String.valueOf(startDay), String.valueOf(endDay)});
        try { return c.moveToFirst() ? c.getInt(0) : 0; }
        finally { c.close(); }
    }

    /** 统计某天STUDY+EXERCISE记录数 */
    public int countStudyAndExerciseOnDay(String userId, int day) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Counts rows, not days, so three STUDY entries and one EXERCISE entry on the same day
        // return 4.
        String sql = "SELECT COUNT(*) FROM " + TABLE_NAME
                + " WHERE " + COL_USER_ID + "=? AND (" + COL_OPERATE_TYPE + "=? OR " + COL_OPERATE_TYPE + "=?)"
                + " AND " + COL_UPDATE_DAY + "=?";
        Cursor c = db.rawQuery(sql, new String[]{userId, TYPE_STUDY, TYPE_EXERCISE, String.valueOf(day)});
        try { return c.moveToFirst() ? c.getInt(0) : 0; }
        finally { c.close(); }
    }

    /** 获取某用户指定日期范围内的STUDY记录数，按天分组 */
    public java.util.Map<Integer, Integer> getStudyCountByDay(String userId, int startDay, int endDay) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        java.util.Map<Integer, Integer> result = new java.util.HashMap<>();
        // GROUP BY gives one row per day holding that day's STUDY count.
        Cursor c = db.rawQuery("SELECT " + COL_UPDATE_DAY + ",COUNT(*) FROM " + TABLE_NAME
                + " WHERE " + COL_USER_ID + "=? AND " + COL_OPERATE_TYPE + "=?"
                + " AND " + COL_UPDATE_DAY + ">=? AND " + COL_UPDATE_DAY + "<=?"
                + " GROUP BY " + COL_UPDATE_DAY,
                new String[]{userId, TYPE_STUDY, String.valueOf(startDay), String.valueOf(endDay)});
        try {
            while (c.moveToNext()) {
                // Days with no STUDY rows get no map entry, so callers must treat a missing key as
                // zero.
                result.put(c.getInt(0), c.getInt(1));
            }
        } finally { c.close(); }
        return result;
    }

    /* ==================== 打卡统计 ==================== */

    /**
     * 获取用户学习打卡日期集合（yyyyMMdd格式的int，去重）
     * 返回指定日期范围内所有已打卡（STUDY或EXERCISE）的日期
     */
    public java.util.Set<Integer> getStudyDaySet(String userId, int startDay, int endDay) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        java.util.Set<Integer> result = new java.util.HashSet<>();
        // Unlike countStudyDays and getMaxStudyStreak, this set also includes days that have only
        // EXERCISE rows.
        Cursor c = db.rawQuery(
                "SELECT DISTINCT " + COL_UPDATE_DAY + " FROM " + TABLE_NAME
                + " WHERE " + COL_USER_ID + "=? AND (" + COL_OPERATE_TYPE + "=? OR " + COL_OPERATE_TYPE + "=?)"
                + " AND " + COL_UPDATE_DAY + ">=? AND " + COL_UPDATE_DAY + "<=?",
                new String[]{userId, TYPE_STUDY, TYPE_EXERCISE, String.valueOf(startDay), String.valueOf(endDay)});
        try {
            while (c.moveToNext()) {
                result.add(c.getInt(0));
            }
        } finally { c.close(); }
        return result;
    }


    /* ==================== 连续打卡最大数 ==================== */

    /**
     * 获取某用户指定年度STUDY记录的最大连续学习天数
     * @param userId 用户ID
     * @param year   年份（如2026）
     * @return 最大连续天数
     */
    public int getMaxStudyStreak(String userId, int year) {
        // For year Y these are the yyyyMMdd integers Y0101 and Y1231, so the query covers that
        // whole calendar year.
        int startDay = year * 10000 + 101;
        int endDay = year * 10000 + 1231;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // DISTINCT removes repeated days and ascending order puts consecutive days next to each
        // other, which the loop below relies on.
        Cursor c = db.rawQuery(
                "SELECT DISTINCT updateDay FROM behavior_log WHERE userId = ? AND operateType = ? AND updateDay >= ? AND updateDay <= ? ORDER BY updateDay ASC",
                new String[]{userId, TYPE_STUDY, String.valueOf(startDay), String.valueOf(endDay)});

        List<Integer> studyDays = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                studyDays.add(c.getInt(0));
            }
        } finally {
            c.close();
        }
        // No study days gives 0; a single day skips the loop and returns 1.
        if (studyDays.isEmpty()) return 0;

        int maxStreak = 1, currentStreak = 1;
        // A local formatter is used so that parsing here does not need the lock on the shared
        // dayFmt.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        for (int i = 1; i < studyDays.size(); i++) {
            try {
                // Days are parsed to dates because integer gaps are not day gaps: ...0131 and
                // ...0201 differ by 70 as integers but by one calendar day.
                Date d1 = fmt.parse(String.valueOf(studyDays.get(i - 1)));
                Date d2 = fmt.parse(String.valueOf(studyDays.get(i)));
                // 四舍五入，避免夏令时切换日（23/25小时）导致天数差计算错误
                long diff = Math.round((d2.getTime() - d1.getTime()) / (1000.0 * 60 * 60 * 24));
                // Example: days ...0131, ...0201, ...0203 give a gap of 1 (streak 2, max 2), then
                // a gap of 2 (streak resets to 1), so the result is 2.
                if (diff == 1) {
                    currentStreak++;
                    if (currentStreak > maxStreak) maxStreak = currentStreak;
                } else {
                    currentStreak = 1;
                }
            } catch (Exception ignored) {}
        }
        return maxStreak;
    }

    /* ==================== 工具方法 ==================== */

    public SQLiteDatabase getWritableDb() {
        // Returns the helper's own database object, so closing it affects every method of this
        // instance.
        return dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the helper's open database; a later call to any query method makes the helper
        // open it again.
        dbHelper.close();
    }

    public final String truncate(String str, int max) {
        // Null and empty strings are returned as they are; the length counts UTF-16 code units, so
        // a cut can split a surrogate pair.
        if (TextUtils.isEmpty(str)) return str;
        return str.length() > max ? str.substring(0, max) : str;
    }

    public final int queryCount(String selection, String[] args) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "SELECT COUNT(*) FROM " + TABLE_NAME;
        // The number of ? placeholders in the selection must match the length of args; a null
        // selection counts every row.
        if (!TextUtils.isEmpty(selection)) sql += " WHERE " + selection;
        Cursor c = db.rawQuery(sql, args);
        try { return c.moveToFirst() ? c.getInt(0) : 0; }
        finally { c.close(); }
    }

    public final List<BehaviorLog> queryLogs(String selection, String[] args, int offset, int limit) {
        List<BehaviorLog> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The limit string uses SQLite's "offset,count" form, so offset 20 and limit 10 return the
        // 21st to 30th newest rows by updateTime.
        Cursor c = db.query(TABLE_NAME, null, selection, args, null, null,
                COL_UPDATE_TIME + " DESC", offset + "," + limit);
        try { while (c.moveToNext()) list.add(cursorToLog(c)); }
        finally { c.close(); }
        return list;
    }

    public final BehaviorLog cursorToLog(Cursor c) {
        BehaviorLog log = new BehaviorLog();
        // getColumnIndexOrThrow throws if the cursor lacks a column, so this works only on cursors
        // that select all columns; client_uuid and sync_status are not copied into the object.
        log.id = c.getInt(c.getColumnIndexOrThrow(COL_ID));
        log.userId = c.getString(c.getColumnIndexOrThrow(COL_USER_ID));
        log.operateType = c.getString(c.getColumnIndexOrThrow(COL_OPERATE_TYPE));
        log.target = c.getString(c.getColumnIndexOrThrow(COL_TARGET));
        log.updateTime = c.getLong(c.getColumnIndexOrThrow(COL_UPDATE_TIME));
        log.updateDay = c.getInt(c.getColumnIndexOrThrow(COL_UPDATE_DAY));
        log.content = c.getString(c.getColumnIndexOrThrow(COL_CONTENT));
        log.remark = c.getString(c.getColumnIndexOrThrow(COL_REMARK));
        return log;
    }

    /* ==================== 数据 ==================== */

    public static class BehaviorLog {
        public int id;
        public String userId;
        public String operateType;
        public String target;
        public long updateTime;
        public int updateDay;
        public String content;
        public String remark;

        @Override
        public String toString() {
            return "BehaviorLog{id=" + id + ", userId=" + userId + ", type=" + operateType
                    + ", target=" + target + ", time=" + updateTime + ", day=" + updateDay
                    + ", content=" + content + ", remark=" + remark + "}";
        }
    }

    /* ==================== DbHelper ==================== */

    public static class DbHelper extends SQLiteOpenHelper {
        /**
         * Opens the database file with DB_VERSION; onCreate or onUpgrade runs on the first call to
         * getReadableDatabase or getWritableDatabase.
         */
        public DbHelper(Context ctx) { super(ctx, DB_NAME, null, DB_VERSION); }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate builds the latest schema directly, so a fresh install never runs onUpgrade
            // and already has every column and index.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_USER_ID + " TEXT, "
                    + COL_OPERATE_TYPE + " TEXT, "
                    + COL_TARGET + " TEXT, "
                    + COL_UPDATE_TIME + " INTEGER NOT NULL, "
                    + COL_UPDATE_DAY + " INTEGER NOT NULL, "
                    + COL_CONTENT + " TEXT, "
                    + COL_REMARK + " TEXT, "
                    + COL_CLIENT_UUID + " TEXT DEFAULT '', "
                    + COL_SYNC_STATUS + " INTEGER DEFAULT 0);");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_user ON " + TABLE_NAME + "(" + COL_USER_ID + ");");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_type ON " + TABLE_NAME + "(" + COL_OPERATE_TYPE + ");");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_day ON " + TABLE_NAME + "(" + COL_UPDATE_DAY + ");");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_user_type ON " + TABLE_NAME + "(" + COL_USER_ID + "," + COL_OPERATE_TYPE + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
            // Version 1 tables had no userId column, so it is added with an empty-string default
            // and its two indexes are built.
            if (oldVer < 2) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COL_USER_ID + " TEXT DEFAULT ''");
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_user ON " + TABLE_NAME + "(" + COL_USER_ID + ");");
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_user_type ON " + TABLE_NAME + "(" + COL_USER_ID + "," + COL_OPERATE_TYPE + ");");
            }
            if (oldVer < 3) {
                // ADD COLUMN fails if the column already exists; each statement is wrapped on its
                // own so that one failure does not stop the other column from being added.
                try { db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COL_CLIENT_UUID + " TEXT DEFAULT ''"); } catch (Exception e) {}
                try { db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COL_SYNC_STATUS + " INTEGER DEFAULT 0"); } catch (Exception e) {}
            }
        }
    }
}
