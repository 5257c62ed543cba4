/*
 * Keeps one row of daily study counters per user and day in a local SQLite table, and answers
 * calendar and summary questions by also reading the words and book_learn tables through
 * WordDataMan. Each counter update first finds or inserts today's row via getOrCreateRowId. It
 * then changes that row in place, resets sync_status to 0, stamps update_time and asks
 * StudyStatNetMan to schedule an upload. mergeDayRows goes the other way, writing server rows by
 * user and day with sync_status 1. Lookups are scoped to the current user id from UserDataMan,
 * with a null id mapped to an empty string.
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

/**
 * 每日学习统计管理器。
 * <p>每天一行，增量更新（每次复习 +1）。
 */
public class StudyStatMan {

    /**
     * Singleton filled lazily by getInstance; the public constructor can still build extra
     * instances, each with its own helper on the same database file.
     */
    private static StudyStatMan sInstance;
    private final Helper helper;
    /**
     * Application context rather than the caller's, handed on to WordDataMan, UsageDurationMgr and
     * the upload scheduler.
     */
    private final Context appContext;

    private static final String DB_NAME = "study_stat.db";
    /**
     * Raising this makes onUpgrade run for older files; for versions below 2 it adds the uuid,
     * sync, duration and learned columns.
     */
    private static final int DB_VER = 2;
    private static final String TABLE = "daily_stat";

    private static final String C_ID = "_id";
    private static final String C_USER = "user_id";
    /**
     * Day key stored as an eight-digit yyyyMMdd string, as produced by getToday.
     */
    private static final String C_DAY = "day";
    private static final String C_R_KNOW = "review_know";
    private static final String C_R_FUZZY = "review_fuzzy";
    private static final String C_R_UNKNOWN = "review_unknown";
    private static final String C_R_OVER7 = "review_overdue7";
    private static final String C_NEW_TOTAL = "new_total";
    private static final String C_FIRST_KNOW = "first_know";
    private static final String C_DIFFICULT = "difficult_words";
    private static final String C_UPDATE = "update_time";
    private static final String C_UUID = "client_uuid";
    /**
     * 0 marks local changes not yet uploaded; mergeDayRows writes 1 for rows taken from the
     * server.
     */
    private static final String C_SYNC = "sync_status";
    private static final String C_DURATION = "duration_min";
    private static final String C_LEARNED = "learned_total";

    /**
     * Result codes for incrementReview; any value other than 0 or 1 is treated as unknown.
     */
    public static final int REVIEW_KNOW = 0;
    public static final int REVIEW_FUZZY = 1;
    public static final int REVIEW_UNKNOWN = 2;

    public static StudyStatMan getInstance(Context ctx) {
        // Locking on the class makes concurrent first calls share one instance.
        synchronized (StudyStatMan.class) {
            if (sInstance == null) sInstance = new StudyStatMan(ctx);
            return sInstance;
        }
    }

    public StudyStatMan(Context ctx) {
        this.appContext = ctx.getApplicationContext();
        this.helper = new Helper(this.appContext);
    }

    public SQLiteDatabase getDatabase() { return helper.getWritableDatabase(); }

    public static String getToday() {
        // A new formatter on each call, because SimpleDateFormat instances are not thread-safe;
        // the key follows the device's current time zone.
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault())
                .format(new java.util.Date());
    }

    /** 增量：复习结果 +1 */
    public void incrementReview(int result, boolean is7DayOverdue) {
        // Anything other than KNOW or FUZZY lands in review_unknown, so a result of 5 also counts
        // as unknown.
        incrementColumn(result == REVIEW_KNOW ? C_R_KNOW : result == REVIEW_FUZZY ? C_R_FUZZY : C_R_UNKNOWN);
        // The overdue counter only counts known answers, so an overdue word answered FUZZY raises
        // review_fuzzy alone.
        if (is7DayOverdue && result == REVIEW_KNOW) incrementColumn(C_R_OVER7);
    }

    public void incrementNewTotal() { incrementColumn(C_NEW_TOTAL); }
    public void incrementFirstKnow() { incrementColumn(C_FIRST_KNOW); }

    /** 记录难词（当天最多 10 个） */
    public void addDifficultWord(String word, String definition) {
        // Blank or null words return before any row is created.
        if (word == null || word.trim().isEmpty()) return;
        // Ensures today's row exists so the update below has a target even for the day's first
        // entry.
        long id = getOrCreateRowId();
        StatRow row = loadStatRow(getToday());
        try {
            // Stored text shorter than two characters (null or empty) starts a fresh array, since
            // "[]" is the shortest array; text that is not valid JSON throws and the catch drops
            // the word without writing.
            org.json.JSONArray arr = (row.difficultWords != null && row.difficultWords.length() >= 2) ? new org.json.JSONArray(row.difficultWords) : new org.json.JSONArray();
            for (int i = 0; i < arr.length(); i++) {
                org.json.JSONObject o = arr.optJSONObject(i);
                // Case-insensitive duplicate check, so adding "Apple" after "apple" leaves the
                // list unchanged.
                if (o != null && word.equalsIgnoreCase(o.optString("w"))) return; // 去重
            }
            // Once ten entries exist, further words are dropped without error.
            if (arr.length() >= 10) return;
            org.json.JSONObject obj = new org.json.JSONObject();
            obj.put("w", word.trim());
            // Newlines become full-width semicolons so a definition stays on one line, then it is
            // cut to 60 characters, e.g. a 75-character definition keeps its first 60.
            String def = definition == null ? "" : definition.replace("\n", "；");
            if (def.length() > 60) def = def.substring(0, 60);
            obj.put("d", def);
            arr.put(obj);
            ContentValues cv = new ContentValues();
            cv.put(C_DIFFICULT, arr.toString());
            cv.put(C_SYNC, 0);
            cv.put(C_UPDATE, System.currentTimeMillis());
            getDatabase().update(TABLE, cv, C_ID + "=?", new String[]{String.valueOf(id)});
            // An upload is only scheduled after the row has actually been written.
            com.zenmeria.erguo.StudyStatNetMan.getInstance().scheduleUpload(appContext);
        } catch (Exception ignored) {}
    }

    /**
     * The column name is concatenated into the SQL, so callers must pass one of the column
     * constants. The +1 happens inside the database, so no prior read is needed.
     */
    public final void incrementColumn(String column) {
        long id = getOrCreateRowId();
        SQLiteDatabase db = getDatabase();
        db.execSQL("UPDATE " + TABLE + " SET " + column + "=" + column + "+1"
                + ", " + C_SYNC + "=0"
                + ", " + C_UPDATE + "=" + System.currentTimeMillis()
                + " WHERE " + C_ID + "=" + id);
        com.zenmeria.erguo.StudyStatNetMan.getInstance().scheduleUpload(appContext);
    }

    /**
     * Looks up today's row for the current user and inserts one if absent, returning its _id.
     * SQLiteDatabase.insert returns -1 on failure, and updates by that id then match no row.
     */
    public final long getOrCreateRowId() {
        String day = getToday();
        SQLiteDatabase db = getDatabase();
        String uStr = getUserId5();
        Cursor c = db.query(TABLE, new String[]{C_ID}, C_USER + "=? AND " + C_DAY + "=?",
                new String[]{uStr, day}, null, null, null);
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally { c.close(); }
        ContentValues cv = new ContentValues();
        cv.put(C_USER, getUserId5()); cv.put(C_DAY, day);
        // Each new row gets a random UUID in its dashed form; the other counters take their column
        // defaults of 0.
        cv.put(C_UUID, java.util.UUID.randomUUID().toString());
        cv.put(C_UPDATE, System.currentTimeMillis());
        // UNIQUE(user_id, day) keeps this to one row per user per day.
        return db.insert(TABLE, null, cv);
    }

    /**
     * Plain snapshot of one day; fields stay 0 or empty when loadStatRow finds no row.
     */
    public static class StatRow {
        public String day = "";
        public int reviewKnow, reviewFuzzy, reviewUnknown, reviewOverdue7;
        public int newTotal, firstKnow; public int durationMin;
        public int learnedTotal;
        public String difficultWords = "";

        /** 解析难词列表为 [[word, def], ...] */
        public List<String[]> getDifficultPairs() {
            // Text that cannot be parsed as a JSON array gives an empty list; non-object entries
            // are skipped and missing keys become empty strings.
            List<String[]> out = new ArrayList<>();
            try {
                org.json.JSONArray arr = new org.json.JSONArray(difficultWords);
                for (int i = 0; i < arr.length(); i++) {
                    org.json.JSONObject o = arr.optJSONObject(i);
                    if (o != null) out.add(new String[]{o.optString("w"), o.optString("d")});
                }
            } catch (Exception ignored) {}
            return out;
        }

        /**
         * Leaves out reviewOverdue7 because those reviews are already counted in reviewKnow.
         */
        public int getReviewTotal() { return reviewKnow + reviewFuzzy + reviewUnknown; }
    }

    /**
     * When no row matches, only day is set and the counters stay 0. A NULL difficult_words column
     * makes the field null rather than empty.
     */
    public StatRow loadStatRow(String day) {
        StatRow row = new StatRow(); row.day = day;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(TABLE, null, C_USER + "=? AND " + C_DAY + "=?",
                new String[]{getUserId5(), day}, null, null, null);
        try {
            if (c.moveToFirst()) {
                row.reviewKnow = c.getInt(c.getColumnIndexOrThrow(C_R_KNOW));
                row.reviewFuzzy = c.getInt(c.getColumnIndexOrThrow(C_R_FUZZY));
                row.reviewUnknown = c.getInt(c.getColumnIndexOrThrow(C_R_UNKNOWN));
                row.reviewOverdue7 = c.getInt(c.getColumnIndexOrThrow(C_R_OVER7));
                row.newTotal = c.getInt(c.getColumnIndexOrThrow(C_NEW_TOTAL));
                row.firstKnow = c.getInt(c.getColumnIndexOrThrow(C_FIRST_KNOW));
                row.durationMin = c.getInt(c.getColumnIndexOrThrow(C_DURATION));
                row.learnedTotal = c.getInt(c.getColumnIndexOrThrow(C_LEARNED));
                row.difficultWords = c.getString(c.getColumnIndexOrThrow(C_DIFFICULT));
            }
        } finally { c.close(); }
        return row;
    }

    // ========== 学习日历：某月有学习记录的日期列表 ==========

    /** 返回某月有学习记录的"日"列表（如 [1, 4, 5, ...]） */
    public List<Integer> listDaysOfMonth(String yearMonth) {
        // TreeSet removes duplicates across the three sources and returns the days in ascending
        // order.
        java.util.Set<Integer> days = new java.util.TreeSet<>();
        // 1. 词汇复习统计
        SQLiteDatabase db = helper.getReadableDatabase();
        // yearMonth is used as a LIKE prefix, so a yyyyMM value matches every yyyyMMdd key in that
        // month.
        Cursor c = db.query(TABLE, new String[]{C_DAY},
                C_USER + "=? AND " + C_DAY + " LIKE ?",
                new String[]{getUserId5(), yearMonth + "%"}, null, null, null);
        collectDayNumbers(c, days);

        // 2. words 表中有 lastLearnDay 的日期
        SQLiteDatabase wdb = com.zenmeria.erguo.db.WordDataMan.getInstance(appContext).getWritableDb();
        // These reads go to the words database owned by WordDataMan, not to study_stat.db.
        Cursor wc = wdb.rawQuery("SELECT DISTINCT lastLearnDay FROM words WHERE user_id=? AND lastLearnDay LIKE ?",
                new String[]{getUserId5(), yearMonth + "%"});
        collectDayNumbers(wc, days);

        // 3. book_learn 表中有 lastLearnDay 的日期
        Cursor bc = wdb.rawQuery("SELECT DISTINCT lastLearnDay FROM book_learn WHERE user_id=? AND lastLearnDay LIKE ?",
                new String[]{getUserId5(), yearMonth + "%"});
        collectDayNumbers(bc, days);

        return new ArrayList<>(days);
    }

    // ========== 我的界面汇总数据 ==========

    /** 已学词汇总数（去重） */
    public int countLearnedWords() {
        SQLiteDatabase db = com.zenmeria.erguo.db.WordDataMan.getInstance(appContext).getWritableDb();
        // UNION removes duplicates after trimming and lower-casing, so " Apple" in words and
        // "apple" in book_learn count once. Blank words and learn_status below 1 are excluded.
        Cursor c = db.rawQuery(
                "SELECT COUNT(*) FROM ("
                        + "SELECT LOWER(TRIM(word)) AS word_key FROM words "
                        + "WHERE user_id=? AND learn_status>=1 AND TRIM(COALESCE(word, ''))<>'' "
                        + "UNION "
                        + "SELECT LOWER(TRIM(word)) FROM book_learn "
                        + "WHERE user_id=? AND learn_status>=1 AND TRIM(COALESCE(word, ''))<>'')",
                new String[]{getUserId5(), getUserId5()});
        // The cursor is closed in the finally block even after the early return.
        try { return c.moveToFirst() ? c.getInt(0) : 0; } finally { c.close(); }
    }

    /** 累计学习天数 */
    public int countStudyDays() {
        // Day strings are collected in a set, so a day present in several tables counts once.
        java.util.Set<String> days = new java.util.HashSet<>();
        // 词汇复习
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(TABLE, new String[]{C_DAY}, C_USER + "=?",
                new String[]{getUserId5()}, null, null, null);
        collectDays(c, days);
        // words / book_learn 表的学习日期
        SQLiteDatabase wdb = com.zenmeria.erguo.db.WordDataMan.getInstance(appContext).getWritableDb();
        Cursor c2 = wdb.rawQuery("SELECT DISTINCT lastLearnDay FROM words WHERE user_id=?",
                new String[]{getUserId5()});
        collectDays(c2, days);
        Cursor c3 = wdb.rawQuery("SELECT DISTINCT lastLearnDay FROM book_learn WHERE user_id=?",
                new String[]{getUserId5()});
        collectDays(c3, days);
        return days.size();
    }

    /**
     * Adds each eight-digit day string and closes the cursor when done.
     */
    public final void collectDays(Cursor c, java.util.Set<String> days) {
        try {
            while (c.moveToNext()) {
                String d = c.getString(0);
                if (isValidDay(d)) days.add(d);
            }
        } finally { c.close(); }
    }

    public final void collectDayNumbers(Cursor c, java.util.Set<Integer> days) {
        try {
            while (c.moveToNext()) {
                String d = c.getString(0);
                if (d != null && d.length() == 8) {
                    // The last two characters give the day of the month, so a key ending in "07"
                    // adds 7; non-numeric endings are skipped.
                    try { days.add(Integer.parseInt(d.substring(6))); } catch (Exception ignored) { }
                }
            }
        } finally { c.close(); }
    }

    /**
     * Checks only length and digits, so any eight-digit string passes, whether or not it is a real
     * calendar date.
     */
    public final boolean isValidDay(String d) {
        if (d == null || d.length() != 8) return false;
        for (int i = 0; i < d.length(); i++) if (!Character.isDigit(d.charAt(i))) return false;
        return true;
    }

    public final String getUserId5() {
        String uid = UserDataMan.getUserDataMan().getUserId();
        // A null id becomes "", which matches rows stored with the user_id column default of ''.
        return uid == null ? "" : uid;
    }

    /** 更新当日汇总数据（时长 + 累计学习词数） */
    public void updateDailySummary() {
        long id = getOrCreateRowId();
        String uStr = getUserId5();
        // 学习时长
        long durationMs = 0;
        try {
            // If the duration lookup throws, 0 ms is used.
            durationMs = com.zenmeria.erguo.db.UsageDurationMgr.getInstance(appContext).getTodayDuration(uStr);
        } catch (Exception ignored) {}
        // Integer division truncates, e.g. 179999 ms gives 2 minutes.
        int durationMin = (int)(durationMs / 60000);
        // 累计已学词数
        int learnedTotal = countLearnedWords();
        ContentValues cv = new ContentValues();
        cv.put(C_DURATION, durationMin);
        cv.put(C_LEARNED, learnedTotal);
        cv.put(C_SYNC, 0);
        cv.put(C_UPDATE, System.currentTimeMillis());
        getDatabase().update(TABLE, cv, C_ID + "=?", new String[]{String.valueOf(id)});
    }

    /** 将日汇总合并到本地（按 user_id+day 覆盖） */
    public void mergeDayRows(String userId5, List<com.zenmeria.erguo.expose.StudyStatWrapper.StatDayRow> rows) {
        // A null user, a null list or an empty list leaves the table untouched.
        if (userId5 == null || rows == null || rows.isEmpty()) return;
        SQLiteDatabase db = getDatabase();
        // One transaction for the whole batch; an exception skips setTransactionSuccessful, so
        // every row in the batch is rolled back.
        db.beginTransaction();
        try {
            for (com.zenmeria.erguo.expose.StudyStatWrapper.StatDayRow r : rows) {
                // Entries whose day is not eight characters long are skipped rather than failing
                // the batch.
                if (r == null || r.day == null || r.day.length() != 8) continue;
                ContentValues cv = new ContentValues();
                cv.put(C_USER, userId5);
                cv.put(C_DAY, r.day);
                cv.put(C_R_KNOW, r.reviewKnow);
                cv.put(C_R_FUZZY, r.reviewFuzzy);
                cv.put(C_R_UNKNOWN, r.reviewUnknown);
                cv.put(C_R_OVER7, r.reviewOverdue7);
                cv.put(C_NEW_TOTAL, r.newTotal);
                cv.put(C_FIRST_KNOW, r.firstKnow);
                cv.put(C_DURATION, r.durationMin);
                cv.put(C_LEARNED, r.learnedTotal);
                cv.put(C_DIFFICULT, r.difficultWords == null ? "" : r.difficultWords);
                cv.put(C_UPDATE, System.currentTimeMillis());
                // Merged rows are marked as already synced, unlike local increments, which reset
                // this to 0.
                cv.put(C_SYNC, 1);
                // Update first; only when no row matches user and day is a new one inserted, so
                // existing rows keep their client_uuid.
                int n = db.update(TABLE, cv, C_USER + "=? AND " + C_DAY + "=?",
                        new String[]{userId5, r.day});
                if (n == 0) {
                    // Inserted rows get a UUID with the dashes removed.
                    cv.put(C_UUID, java.util.UUID.randomUUID().toString().replace("-", ""));
                    db.insert(TABLE, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static class Helper extends SQLiteOpenHelper {
        public Helper(Context ctx) { super(ctx, DB_NAME, null, DB_VER); }

        @Override public void onCreate(SQLiteDatabase db) {
            // The UNIQUE constraint backs the one-row-per-user-per-day rule that getOrCreateRowId
            // and mergeDayRows rely on.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                + C_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + C_USER + " TEXT DEFAULT '', "
                + C_DAY + " TEXT NOT NULL, "
                + C_R_KNOW + " INTEGER DEFAULT 0, "
                + C_R_FUZZY + " INTEGER DEFAULT 0, "
                + C_R_UNKNOWN + " INTEGER DEFAULT 0, "
                + C_R_OVER7 + " INTEGER DEFAULT 0, "
                + C_NEW_TOTAL + " INTEGER DEFAULT 0, "
                + C_FIRST_KNOW + " INTEGER DEFAULT 0, "
                + C_DIFFICULT + " TEXT, "
                + C_UPDATE + " INTEGER DEFAULT 0, "
                + C_UUID + " TEXT DEFAULT '', "
                + C_SYNC + " INTEGER DEFAULT 0, "
                + C_DURATION + " INTEGER DEFAULT 0, "
                + C_LEARNED + " INTEGER DEFAULT 0, "
                + "UNIQUE(" + C_USER + ", " + C_DAY + ")"
                + ")");
        }

        @Override public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
            // Each ALTER is wrapped on its own, so a column that already exists does not stop the
            // others from being added.
            if (oldV < 2) {
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + C_UUID + " TEXT DEFAULT ''"); } catch (Exception ignored) {}
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + C_SYNC + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + C_DURATION + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + C_LEARNED + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
            }
        }
    }
}
