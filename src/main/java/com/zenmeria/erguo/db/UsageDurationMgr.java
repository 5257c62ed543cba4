/*
 * Stores per-user, per-day usage totals in a local SQLite table and keeps them in step with a
 * server. The shared instance from getInstance owns one DbHelper, and the writers addDuration and
 * mergeRows are synchronized on that instance, so each read-modify-write of a (userId, day) row
 * runs alone. addDuration adds milliseconds to a day's row and then reports the new total through
 * UsageDurationNetMan. mergeRows takes server rows, keeps the larger value for each day, and sends
 * back any days where the local value was larger. Days are stored as yyyyMMdd integers, so a
 * numeric range on the day column also follows calendar order.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmeria.erguo.UsageDurationNetMan;
import com.zenmeria.erguo.expose.UsageDurationWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 用户使用时长按天汇总表 usage_duration。
 * <p>
 * <b>设计要点：</b>
 * <ul>
 *   <li>单例 {@link #getInstance(Context)}：全进程共享 {@link DbHelper}。</li>
 *   <li>{@link #addDuration}：读改写，带 {@code synchronized} 避免多线程脏写；
 *       每次累加后调用 {@link UsageDurationNetMan#saveDuration} 将「整日最新合计」上报服务器。</li>
 *   <li>{@link #mergeRows}：与服务器返回的数据合并，同样 synchronized。</li>
 *   <li>日期用 {@code yyyyMMdd} 数字存储（整型），方便范围查询与排序。</li>
 * </ul>
 * <p>
 * <b>DB 版本演进：</b><br>
 * v1：基础字段 (userId, day, durationMs, updateTime)。<br>
 * v2：新增 client_uuid、sync_status。
 */
public class UsageDurationMgr {

    /** 数据库文件名。 */
    private static final String DB_NAME = "usage_duration.db";
    /** 表名 */
    private static final String TABLE = "usage_duration";
    /**
     * 当前数据库版本：
     * v1 初始表（userId + day + durationMs + updateTime）。
     * v2 新增 client_uuid、sync_status（合并时本地比服务器新记 0，否则记 1）。
     */
    private static final int DB_VERSION = 2;

    /** 单例实例，volatile 防止 DCL 指令重排。 */
    private static volatile UsageDurationMgr sInstance;
    /** 按天格式化，结果为 yyyyMMdd。 */
    private static final SimpleDateFormat DAY_FMT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Column names are public so that callers using getWritableDatabase can build their own
     * queries against the same schema.
     */
    public static final String COL_ID = "id";
    public static final String COL_USER_ID = "userId";
    public static final String COL_DAY = "day";
    public static final String COL_DURATION_MS = "durationMs";
    public static final String COL_UPDATE_TIME = "updateTime";
    public static final String COL_CLIENT_UUID = "client_uuid";
    public static final String COL_SYNC_STATUS = "sync_status";

    /**
     * This one helper is shared by every read and write here, so all of them go through the
     * connection it opens.
     */
    private final DbHelper dbHelper;
    /** 持有 Application Context，用于触发网络上报（NetMan 需要 Context）。 */
    private final Context appContext;

    // --- 初始化与单例 ---
    public UsageDurationMgr(Context context) {
        // Holding the application context means the instance never keeps an Activity alive. It is
        // also the context handed to UsageDurationNetMan.saveDuration.
        appContext = context.getApplicationContext();
        dbHelper = new DbHelper(appContext);
    }

    /** 获取全局单例（双重检查锁定，首次调用时自动创建）。 */
    public static UsageDurationMgr getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UsageDurationMgr.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used. Later calls return this instance
                    // whatever context they pass.
                    sInstance = new UsageDurationMgr(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /** 当前本地日历日（yyyyMMdd 整型）。 */
    public static int getTodayDate() {
        // SimpleDateFormat keeps mutable state, so the shared formatter is locked while it is
        // used. Its 8-digit output always fits in an int.
        synchronized (DAY_FMT) { return Integer.parseInt(DAY_FMT.format(new Date())); }
    }

    // --- 写入路径（读改写，synchronized 保证线程安全）---
    /**
     * 为指定用户、日期累加时长毫秒（INSERT 或 UPDATE 同一行，不删除历史）。
     *
     * <p>每次累加均用「当前 total + delta」写入同一行，不会产生重复行（UNIQUE 约束 userId+day）。</p>
     *
     * <p><b>网络上报：</b>写入本地后，调用 {@link UsageDurationNetMan#saveDuration}
     * 将「该天最新合计（已累加后的值）」推送到服务器。</p>
     *
     * @param userId     用户标识，为 null 时归一为空字符串存储
     * @param day        yyyyMMdd 整型；&lt;=0 直接返回
     * @param durationMs 本次需累加的有效毫秒数；&lt;=0 直接返回
     */
    public synchronized void addDuration(String userId, int day, long durationMs) {
        String u = userId;
        if (u == null) u = "";
        // The check runs after a null userId has become "", so every stored row has a non-null
        // userId that matches the equality lookups.
        if (durationMs <= 0 || day <= 0) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long now = System.currentTimeMillis();
        // The unique index on (userId, day) allows at most one matching row, so only the first
        // cursor row is read.
        Cursor c = db.query(TABLE, new String[] {COL_ID, COL_DURATION_MS},
                COL_USER_ID + "=? AND " + COL_DAY + "=?",
                new String[] {u, String.valueOf(day)}, null, null, null);
        long id = -1;
        long oldSum = 0;
        try {
            if (c.moveToFirst()) {
                id = c.getLong(0);
                oldSum = c.getLong(1);
            }
        } finally {
            c.close();
        }
        ContentValues cv = new ContentValues();
        cv.put(COL_UPDATE_TIME, now);
        // AUTOINCREMENT ids start at 1, so id > 0 means a row was found. A new row takes the
        // column default 0 for sync_status.
        if (id > 0) {
            cv.put(COL_DURATION_MS, oldSum + durationMs);
            db.update(TABLE, cv, COL_ID + "=?", new String[] {String.valueOf(id)});
        } else {
            cv.put(COL_USER_ID, u);
            cv.put(COL_DAY, day);
            cv.put(COL_DURATION_MS, durationMs);
            // A fresh random UUID with the dashes removed becomes a 32-character hex client_uuid
            // for this row.
            cv.put(COL_CLIENT_UUID, UUID.randomUUID().toString().replace("-", ""));
            db.insert(TABLE, null, cv);
        }
        // The reported value is the day's full new total, not the delta. For example, an old sum
        // of 120000 plus a delta of 30000 sends 150000.
        long totalForDay = id > 0 ? oldSum + durationMs : durationMs;
        // 本地累加后立即上报该天最新合计
        UsageDurationNetMan.getInstance().saveDuration(appContext, u, String.valueOf(day), totalForDay);
    }

    /**
     * 便捷方法：累加到「本地今天」这一天（与 {@link #addDuration} 语义完全一致）。
     *
     * <p>调用方无需自行计算 yyyyMMdd，内部用 {@link #getTodayDate()} 获取。</p>
     */
    public void addDurationToday(String userId, long deltaMs) {
        // This takes the same monitor that addDuration takes, and Java monitors are reentrant, so
        // the nested call does not block.
        synchronized (this) {
            addDuration(userId, getTodayDate(), deltaMs);
        }
    }

    // --- 读取路径 ---
    /**
     * 读取单日合计时长（无行返回 0）。
     */
    public long getDuration(String userId, int day) {
        String u = userId == null ? "" : userId;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query(TABLE, new String[] {COL_DURATION_MS},
                COL_USER_ID + "=? AND " + COL_DAY + "=?",
                new String[] {u, String.valueOf(day)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                // When no row exists, the method falls through to return 0, so a missing day reads
                // the same as a zero total.
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        return 0;
    }

    /**
     * 获取底层 {@link SQLiteDatabase}（读写）。
     * <p>
     * 连接由 SQLiteOpenHelper 管理，调用方切勿手动关闭。
     * </p>
     *
     * @return 可写 SQLiteDatabase 实例
     */
    public SQLiteDatabase getWritableDatabase() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * 便捷方法，将 {@link #getTodayDuration} 的毫秒换算为向下取整的<b>完整分钟数</b>。
     * <p>
     * 注意：不足一分钟的部分会被舍去（floor），而非四舍五入。对于精细展示，
     * 请直接使用 {@link #getTodayDuration(String)} 的毫秒值自行换算。
     * </p>
     *
     * @param userId 用户标识，为 null 时归一化为空字符串（与存储约定一致）
     * @return 今日有效用时的完整分钟数（不足 60000ms 舍去），无行时返回 0
     */
    public int getTodayMinutes(String userId) {
        long ms = getTodayDuration(userId);
        // Integer division rounds down. For example, 179999 ms gives 2 minutes.
        return (int) (ms / 60000L);  // 整数除法自动向下取整
    }

    /**
     * 获取<b>本地当前日历日</b>的已累计有效用时（毫秒）。
     * <p>
     * 内部调用 {@link #getTodayDate()} 获取 yyyyMMdd 整型后委托 {@link #getDuration(String, int)}。
     * 日期以调用时刻的系统时区为准，跨零点后下一次调用自动返回新一天（0 或新天数据）。
     * </p>
     *
     * @param userId 用户标识
     * @return 今日毫秒合计，该天无记录时为 0
     */
    public long getTodayDuration(String userId) {
        // The day is fixed when this is called, so a call just after midnight reads the new day's
        // row.
        return getDuration(userId, UsageDurationMgr.getTodayDate());
    }

    /**
     * 某用户某日期闭区间内时长求和。
     */
    public long getDurationSum(String userId, int dayFrom, int dayTo) {
        String u = userId == null ? "" : userId;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Both ends of the range are inclusive. Because days are yyyyMMdd integers, comparing
        // numbers gives the same range as comparing dates.
        String sql = "SELECT SUM(" + COL_DURATION_MS + ") FROM " + TABLE
                + " WHERE " + COL_USER_ID + "=? AND " + COL_DAY + ">=? AND " + COL_DAY + "<=?";
        Cursor c = db.rawQuery(sql, new String[] {u, String.valueOf(dayFrom), String.valueOf(dayTo)});
        try {
            // An aggregate query always returns one row, so moveToFirst succeeds even when no day
            // in the range matches.
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        return 0;
    }

    // --- 合并（取大，服务器落后时立即上报新值） ---
    /**
     * 将服务器返回的按天数据与本地合并（取大）。
     * <p>
     * 逐行取 本地已有值 vs 服务器返回值 中的最大值写入本地。
     * 若服务器比本地少（本地新），立即回传让服务端补齐，此时 sync_status 记 0，否则记 1。
     * </p>
     *
     * @param userId   当前用户标识（与持久化一致）
     * @param serverRows 来自 {@link UsageDurationWrapper} 的服务器返回行
     */
    public synchronized void mergeRows(String userId, List<UsageDurationWrapper.DurationDayRow> serverRows) {
        // Unlike addDuration, a null userId is not turned into "" here. The whole merge is skipped
        // instead.
        if (userId == null || serverRows == null || serverRows.isEmpty()) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<UsageDurationWrapper.DurationDayRow> needPush = new ArrayList<>();
        db.beginTransaction();
        try {
            for (UsageDurationWrapper.DurationDayRow sr : serverRows) {
                // The raw day string must be exactly 8 characters, and a day that fails to parse
                // as a number is skipped. Neither case stops the rest of the batch.
                if (sr == null || sr.day == null || sr.day.length() != 8) continue;
                int dayInt;
                try { dayInt = Integer.parseInt(sr.day.trim()); } catch (Exception ignored) { continue; }
                long localMs = getDuration(userId, dayInt);
                // For example, a local value of 90000 and a server value of 60000 store 90000, set
                // sync_status to 0 and queue a push of 90000. Equal values store the same number
                // and set sync_status to 1.
                long merged = Math.max(localMs, sr.durationMs);
                // 写入合并结果
                ContentValues cv = new ContentValues();
                cv.put(COL_USER_ID, userId);
                cv.put(COL_DAY, dayInt);
                cv.put(COL_DURATION_MS, merged);
                cv.put(COL_UPDATE_TIME, sr.updateTime > 0 ? sr.updateTime : System.currentTimeMillis());
                // The server's client_uuid replaces the local one. A new random value is used only
                // when the server sends none.
                cv.put(COL_CLIENT_UUID, sr.clientUuid != null ? sr.clientUuid : UUID.randomUUID().toString().replace("-", ""));
                cv.put(COL_SYNC_STATUS, localMs > sr.durationMs ? 0 : 1);
                // This upsert is an update keyed on (userId, day), followed by an insert when no
                // row was changed. It relies on the unique index to stay at one row per day.
                int updated = db.update(TABLE, cv,
                        COL_USER_ID + "=? AND " + COL_DAY + "=?",
                        new String[]{userId, String.valueOf(dayInt)});
                if (updated == 0) db.insert(TABLE, null, cv);
                // 服务器落后（本地比服务器多）→ 立即回传请求
                if (localMs > sr.durationMs) {
                    UsageDurationWrapper.DurationDayRow push = new UsageDurationWrapper.DurationDayRow();
                    push.day = sr.day;
                    push.durationMs = localMs;
                    push.updateTime = System.currentTimeMillis();
                    needPush.add(push);
                }
            }
            // If any row throws, the transaction ends without this mark, so every write in the
            // batch is rolled back. The queued pushes are then never sent, because the exception
            // skips the loop below.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // 事务结束后再发起网络回传
        for (UsageDurationWrapper.DurationDayRow push : needPush) {
            // Network calls are made only after the transaction has ended, so the database is not
            // held in a transaction while reports are sent.
            UsageDurationNetMan.getInstance().saveDuration(appContext, userId, push.day, push.durationMs);
        }
    }

    // --- 内部 SQLiteOpenHelper 实现 ---
    /**
     * usage_duration.db 的 SQLiteOpenHelper。
     * <p>
     * v1→v2 迁移：新增 client_uuid、sync_status 列（ALTER TABLE ADD COLUMN，老数据默认值兜底）。
     * </p>
     */
    public static class DbHelper extends SQLiteOpenHelper {
        /**
         * The version passed here makes SQLiteOpenHelper call onCreate for a new file and
         * onUpgrade for an older file.
         */
        public DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_USER_ID + " TEXT, "
                    + COL_DAY + " INTEGER NOT NULL, "
                    + COL_DURATION_MS + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_UPDATE_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_CLIENT_UUID + " TEXT DEFAULT '', "
                    + COL_SYNC_STATUS + " INTEGER NOT NULL DEFAULT 0)");
            // The unique (userId, day) index is what allows only one row per user per day. Both
            // addDuration's lookup and mergeRows' update rely on it.
            db.execSQL("CREATE UNIQUE INDEX uk_user_day ON " + TABLE + "(" + COL_USER_ID + "," + COL_DAY + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each ALTER has its own try block, so a column that already exists does not stop the
            // other column from being added.
            if (oldVersion < 2) {
                // 列已存在时 ALTER 会抛异常，忽略即可
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_CLIENT_UUID + " TEXT DEFAULT ''"); } catch (Exception ignored) {}
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_SYNC_STATUS + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
            }
        }
    }
}
