package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormevex.base.util.GsonUtil;
import com.zenmeria.erguo.VideoHistoryNetMan;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.expose.VideoHistoryWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 观看历史数据访问层
 */
public class HistoryLogMgr {

    private static final String DB_NAME    = "history_log.db";
    private static final int    DB_VERSION = 3;
    private static final String TABLE      = "video_history";

    // 列名
    public static final String COL_ID               = "id";
    public static final String COL_USER_ID          = "userId";
    public static final String COL_VIDEO_ID         = "videoId";
    public static final String COL_TITLE            = "title";
    public static final String COL_COVER_URL        = "coverUrl";
    public static final String COL_LEVEL            = "level";
    public static final String COL_IS_VIP           = "isVip";
    public static final String COL_TAGS             = "tags";
    public static final String COL_EPISODE_INDEX    = "episodeIndex";
    public static final String COL_EPISODE_LABEL    = "episodeLabel";
    public static final String COL_TOTAL_EPISODES   = "totalEpisodes";
    public static final String COL_PROGRESS_PERCENT = "progressPercent";
    public static final String COL_WATCH_TIME       = "watchTime";
    public static final String COL_WATCH_DAY        = "watchDay";

    public static final String COL_VIDEO_MENU        = "videoMenu";
    public static final String COL_CLIENT_UUID = "client_uuid";
    public static final  String COL_UPDATE_TIME = "update_time";
    public static final String COL_SYNC_STATUS = "sync_status";

    private static volatile HistoryLogMgr sInstance;

    private final DbHelper dbHelper;
    private final Context appContext;

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used, reduced
     * to the application context so no Activity is held.
     */
    public static HistoryLogMgr getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HistoryLogMgr.class) {
                if (sInstance == null) {
                    sInstance = new HistoryLogMgr(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so code may create instances outside getInstance. Each instance
     * opens its own helper on the same database file.
     */
    public HistoryLogMgr(Context context) {
        this.appContext = context.getApplicationContext();
        this.dbHelper = new DbHelper(appContext);
    }

    // ========== 写入 ==========

    /**
     * 保存或更新记录（按 userId+videoId 维度去重，存在则更新观看时间，不存在则新建）
     * @return 插入/更新的行 ID
     */
    public long save(HistoryItem item) {
        // Set the timestamps on the item before building the ContentValues, so the row and the
        // pushed item carry the same watchTime and day.
        item.watchTime = System.currentTimeMillis();
        item.watchDay  = getTodayDay();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = toContentValues(item);
        // Relies on the unique index on (userId, videoId): an update that hits a row ends the
        // write, and only a miss falls through to insert. The values carry no client_uuid,
        // videoMenu or sync_status, so an update leaves those columns as they are.
        int updated = db.update(TABLE, cv, COL_USER_ID + "=? AND " + COL_VIDEO_ID + "=?",
                new String[]{item.userId, item.videoId});
        // If the update matched rows but the id lookup finds none, control falls through to the
        // insert path below.
        if (updated > 0) {
            Cursor c = db.query(TABLE, new String[]{COL_ID}, COL_USER_ID + "=? AND " + COL_VIDEO_ID + "=?",
                    new String[]{item.userId, item.videoId}, null, null, null);
            try {
                if (c.moveToFirst()) {
                    long id = c.getLong(0);
                    VideoHistoryNetMan.getInstance().pushItem(appContext, item);
                    return id;
                }
            } finally { c.close(); }
        }

        // A new row gets a 32-character hex client id, a UUID with its hyphens removed. Existing
        // rows keep the client id they were first given.
        cv.put(COL_CLIENT_UUID, UUID.randomUUID().toString().replace("-", ""));
        long id = db.insert(TABLE, null, cv);
        VideoHistoryNetMan.getInstance().pushItem(appContext, item);
        return id;
    }

    /** 更新已有记录的观看进度（按主键 id） */
    public int updateProgressById(long id, int episodeIndex, String episodeLabel, int progressPercent) {
        ContentValues cv = new ContentValues();
        cv.put(COL_EPISODE_INDEX,    episodeIndex);
        cv.put(COL_EPISODE_LABEL,    episodeLabel);
        cv.put(COL_PROGRESS_PERCENT, progressPercent);
        cv.put(COL_WATCH_TIME,       System.currentTimeMillis());
        cv.put(COL_WATCH_DAY,        getTodayDay());
        cv.put(COL_UPDATE_TIME,      System.currentTimeMillis());
        // Returns the number of rows changed, which is 0 when the id is unknown. Neither progress
        // update pushes to VideoHistoryNetMan.
        return dbHelper.getWritableDatabase().update(TABLE, cv, COL_ID + "=?",
                new String[]{String.valueOf(id)});
    }

    /** 更新已有记录的观看进度（按 userId+videoId） */
    public int updateProgressByVideo(String userId, String videoId, int episodeIndex,
                                     String episodeLabel, int progressPercent) {
        ContentValues cv = new ContentValues();
        cv.put(COL_EPISODE_INDEX,    episodeIndex);
        cv.put(COL_EPISODE_LABEL,    episodeLabel);
        cv.put(COL_PROGRESS_PERCENT, progressPercent);
        cv.put(COL_WATCH_TIME,       System.currentTimeMillis());
        cv.put(COL_WATCH_DAY,        getTodayDay());
        cv.put(COL_UPDATE_TIME,      System.currentTimeMillis());
        return dbHelper.getWritableDatabase().update(TABLE, cv,
                COL_USER_ID + "=? AND " + COL_VIDEO_ID + "=?",
                new String[]{userId, videoId});
    }

    // ========== 查询 ==========

    /**
     * 按用户查询所有记录，watchTime 倒序
     */
    public List<HistoryItem> listByUser(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null,
                COL_USER_ID + "=?", new String[]{userId},
                null, null, COL_WATCH_TIME + " DESC");
        return readList(cursor);
    }

    /**
     * 按用户+日期查询，watchTime 倒序
     * @param watchDay "yyyyMMdd"
     */
    public List<HistoryItem> listByUserAndDay(String userId, String watchDay) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null,
                COL_USER_ID + "=? AND " + COL_WATCH_DAY + "=?",
                new String[]{userId, watchDay},
                null, null, COL_WATCH_TIME + " DESC");
        return readList(cursor);
    }

    /** 按用户+videoId 查找单条记录 */
    public HistoryItem findByUserAndVideo(String userId, String videoId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null,
                COL_USER_ID + "=? AND " + COL_VIDEO_ID + "=?",
                new String[]{userId, videoId},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                HistoryItem item = readItem(cursor);
                // Only this lookup parses videoMenu. getColumnIndex returns -1 when the column is
                // absent, and a NULL value leaves the field null.
                int menuIdx = cursor.getColumnIndex(COL_VIDEO_MENU);
                if (menuIdx >= 0 && !cursor.isNull(menuIdx)) {
                    item.videoMenu = GsonUtil.fromJsonOrNull(cursor.getString(menuIdx), EngVideoMenu.class);
                }
                return item;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * 获取用户所有记录，按日期分组（LinkedHashMap 保持时间顺序）
     * key 为 watchDay（"yyyyMMdd"），value 为当天的记录列表
     */
    public LinkedHashMap<String, List<HistoryItem>> groupByDay(String userId) {
        List<HistoryItem> all = listByUser(userId);
        LinkedHashMap<String, List<HistoryItem>> result = new LinkedHashMap<>();
        // listByUser returns rows newest first, and LinkedHashMap keeps keys in first-seen order,
        // so the day with the latest watch comes first.
        for (HistoryItem item : all) {
            // Rows with a null watchDay are grouped under "00000000".
            String day = (item.watchDay != null) ? item.watchDay : "00000000";
            List<HistoryItem> list = result.get(day);
            if (list == null) {
                list = new ArrayList<>();
                result.put(day, list);
            }
            list.add(item);
        }
        return result;
    }

    /** 统计用户总记录数 */
    public int countByUser(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"COUNT(*)"},
                COL_USER_ID + "=?", new String[]{userId}, null, null, null);
        try {
            // COUNT(*) always yields exactly one row, so the fallback of 0 is only defensive.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    // ========== 删除 ==========

    /** 按主键删除单条 */
    public int deleteById(long id) {
        return dbHelper.getWritableDatabase().delete(TABLE, COL_ID + "=?",
                new String[]{String.valueOf(id)});
    }

    /** 按 userId+videoId 删除 */
    public int deleteByUserAndVideo(String userId, String videoId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int n = db.delete(TABLE, COL_USER_ID + "=? AND " + COL_VIDEO_ID + "=?",
                new String[]{userId, videoId});
        // The push sends only the videoId, and it is sent even when no local row was deleted.
        VideoHistoryNetMan.getInstance().pushDelete(appContext, videoId);
        return n;
    }

    /** 按 userId+日期删除（删除某一天全部记录） */
    public int deleteByUserAndDay(String userId, String watchDay) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Unlike the single and full-user deletes, this one and deleteById send nothing to
        // VideoHistoryNetMan.
        return db.delete(TABLE, COL_USER_ID + "=? AND " + COL_WATCH_DAY + "=?",
                new String[]{userId, watchDay});
    }

    /** 删除用户所有记录 */
    public int deleteByUser(String userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int n = db.delete(TABLE, COL_USER_ID + "=?", new String[]{userId});
        // The push is a full clear and is sent whatever n is.
        VideoHistoryNetMan.getInstance().pushClear(appContext);
        return n;
    }

    /**
     * 按 id 批量删除记录
     *
     * @param ids 待删除的记录主键列表
     * @return 实际删除的行数
     */
    public int deleteByIds(List<Long> ids) {
        // A null or empty list returns before the database is opened.
        if (ids == null || ids.isEmpty()) return 0;
        // One placeholder per id. For ids [5, 9, 12] this gives "id IN (?,?,?)" with args
        // {"5","9","12"}.
        StringBuilder placeholders = new StringBuilder();
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int n = db.delete(TABLE,
                    COL_ID + " IN (" + placeholders + ")",
                    args);
            db.setTransactionSuccessful();
            return n;
        } finally {
            db.endTransaction();
        }
    }

    // ========== 内部 ==========

    public final ContentValues toContentValues(HistoryItem item) {
        ContentValues cv = new ContentValues();
        cv.put(COL_USER_ID,          item.userId);
        cv.put(COL_VIDEO_ID,         item.videoId);
        cv.put(COL_TITLE,            item.title);
        cv.put(COL_COVER_URL,        item.coverUrl);
        cv.put(COL_LEVEL,            item.level);
        cv.put(COL_IS_VIP,           item.isVip ? 1 : 0);
        cv.put(COL_TAGS,             item.tags);
        cv.put(COL_EPISODE_INDEX,    item.episodeIndex);
        cv.put(COL_EPISODE_LABEL,    item.episodeLabel);
        cv.put(COL_TOTAL_EPISODES,   item.totalEpisodes);
        cv.put(COL_PROGRESS_PERCENT, item.progressPercent);
        cv.put(COL_WATCH_TIME,       item.watchTime);
        cv.put(COL_WATCH_DAY,        item.watchDay);
        // update_time mirrors watchTime here. isVip is stored as 1 or 0, and readItem treats only
        // 1 as true.
        cv.put(COL_UPDATE_TIME,      item.watchTime);
        return cv;
    }

    public final List<HistoryItem> readList(Cursor cursor) {
        List<HistoryItem> list = new ArrayList<>();
        // The cursor is closed even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                list.add(readItem(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 用服务端数据覆盖本地该用户的历史记录。
     * 该方法不触发任何推送回服务端。
     */
    public void replaceAll(String userId, List<VideoHistoryWrapper.VideoHistoryRow> rows) {
        if (userId == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        // Delete and inserts share one transaction, so a failure part way keeps the previous rows
        // instead of leaving a partial list.
        try {
            db.delete(TABLE, COL_USER_ID + "=?", new String[]{userId});
            if (rows != null) {
                for (VideoHistoryWrapper.VideoHistoryRow r : rows) {
                    // videoId is NOT NULL in the schema, so rows without it are dropped rather
                    // than inserted.
                    if (r == null || r.videoId == null) continue;
                    ContentValues cv = new ContentValues();
                    cv.put(COL_USER_ID,          userId);
                    cv.put(COL_CLIENT_UUID,      r.clientUuid);
                    cv.put(COL_VIDEO_ID,         r.videoId);
                    cv.put(COL_TITLE,            r.title);
                    cv.put(COL_COVER_URL,        r.coverUrl);
                    cv.put(COL_LEVEL,            r.level);
                    cv.put(COL_IS_VIP,           r.isVip);
                    cv.put(COL_TAGS,             r.tags);
                    cv.put(COL_EPISODE_INDEX,    r.episodeIndex);
                    cv.put(COL_EPISODE_LABEL,    r.episodeLabel);
                    cv.put(COL_TOTAL_EPISODES,   r.totalEpisodes);
                    cv.put(COL_PROGRESS_PERCENT, r.progressPercent);
                    cv.put(COL_WATCH_TIME,       r.watchTime);
                    cv.put(COL_WATCH_DAY,        r.watchDay);
                    cv.put(COL_VIDEO_MENU,        r.videoMenu);
                    cv.put(COL_UPDATE_TIME,      r.updateTime);
                    // A value of 1 marks rows that came from the server. Rows written by save()
                    // keep the column default of 0.
                    cv.put(COL_SYNC_STATUS,      1);
                    db.insert(TABLE, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 暴露可写数据库句柄 */
    public SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * getColumnIndexOrThrow throws if a column is absent, so the cursor must include every column
     * read here. The list queries pass a null projection, which selects all columns. NULL integers
     * read as 0, and NULL text reads as null.
     */
    public final HistoryItem readItem(Cursor c) {
        HistoryItem item = new HistoryItem();
        item.id              = c.getLong(c.getColumnIndexOrThrow(COL_ID));
        item.userId          = c.getString(c.getColumnIndexOrThrow(COL_USER_ID));
        item.videoId         = c.getString(c.getColumnIndexOrThrow(COL_VIDEO_ID));
        item.title           = c.getString(c.getColumnIndexOrThrow(COL_TITLE));
        item.coverUrl        = c.getString(c.getColumnIndexOrThrow(COL_COVER_URL));
        item.level           = c.getString(c.getColumnIndexOrThrow(COL_LEVEL));
        item.isVip           = c.getInt(c.getColumnIndexOrThrow(COL_IS_VIP)) == 1;
        item.tags            = c.getString(c.getColumnIndexOrThrow(COL_TAGS));
        item.episodeIndex    = c.getInt(c.getColumnIndexOrThrow(COL_EPISODE_INDEX));
        item.episodeLabel    = c.getString(c.getColumnIndexOrThrow(COL_EPISODE_LABEL));
        item.totalEpisodes   = c.getInt(c.getColumnIndexOrThrow(COL_TOTAL_EPISODES));
        item.progressPercent = c.getInt(c.getColumnIndexOrThrow(COL_PROGRESS_PERCENT));
        item.watchTime       = c.getLong(c.getColumnIndexOrThrow(COL_WATCH_TIME));
        item.watchDay        = c.getString(c.getColumnIndexOrThrow(COL_WATCH_DAY));
        return item;
    }

    public final String getTodayDay() {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe. The
        // result is eight ASCII digits in the device's default time zone, which fits VARCHAR(8).
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    // ========== 数据库 Helper ==========

    public static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context ctx) {
            super(ctx, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + COL_ID               + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_USER_ID          + " VARCHAR(64) NOT NULL DEFAULT '', "
                    + COL_VIDEO_ID         + " VARCHAR(200) NOT NULL, "
                    + COL_TITLE            + " VARCHAR(200), "
                    + COL_COVER_URL        + " TEXT, "
                    + COL_LEVEL            + " VARCHAR(20), "
                    + COL_IS_VIP           + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_TAGS             + " VARCHAR(200), "
                    + COL_EPISODE_INDEX    + " INTEGER NOT NULL DEFAULT 1, "
                    + COL_EPISODE_LABEL    + " VARCHAR(50), "
                    + COL_TOTAL_EPISODES   + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_PROGRESS_PERCENT + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_WATCH_TIME       + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_WATCH_DAY        + " VARCHAR(8) ,"
                    + COL_VIDEO_MENU + " TEXT, "
                    + COL_CLIENT_UUID + " TEXT DEFAULT '', "
                    + COL_UPDATE_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_SYNC_STATUS + " INTEGER NOT NULL DEFAULT 0 "
                    + ");");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_history_user_day ON "
                    + TABLE + "(" + COL_USER_ID + "," + COL_WATCH_DAY + ");");
            // This unique pair is what makes save() an upsert. An insert that repeats an existing
            // (userId, videoId) fails instead of creating a duplicate.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_history_user_video ON "
                    + TABLE + "(" + COL_USER_ID + "," + COL_VIDEO_ID + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every statement is wrapped so a failing step, such as adding a column that already
            // exists, does not abort the rest of the upgrade.
            if (oldVersion < 2) {
                try { db.execSQL("UPDATE " + TABLE + " SET " + COL_VIDEO_MENU + " = NULL"); } catch (Exception ignored) {}
            }
            if (oldVersion < 3) {
                // 新增客户端侧字段：client_uuid / update_time / sync_status
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_CLIENT_UUID + " TEXT DEFAULT ''"); } catch (Exception ignored) {}
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_UPDATE_TIME + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_SYNC_STATUS + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
                // 老数据用 watchTime 作 update_time 兜底
                try { db.execSQL("UPDATE " + TABLE + " SET " + COL_UPDATE_TIME + "=" + COL_WATCH_TIME + " WHERE " + COL_UPDATE_TIME + "=0 OR " + COL_UPDATE_TIME + " IS NULL"); } catch (Exception ignored) {}
            }
        }
    }

    // ========== 数据模型 ==========

    public static class HistoryItem {
        public long    id;
        public String  userId;
        public String  videoId;
        public String  title;
        public String  coverUrl;
        public String  level;
        public boolean isVip;
        public String  tags;
        public int     episodeIndex;
        public String  episodeLabel;
        public int     totalEpisodes;
        public int     progressPercent;
        public long    watchTime;
        public String  watchDay;

        /** 从 videoMenu 列解析出的目录信息 */
        public EngVideoMenu videoMenu;

        public HistoryItem() {
            userId = "";
            videoId = "";
            title = "";
            coverUrl = "";
            level = "";
            isVip = false;
            tags = "";
            // The defaults match the column defaults, so episode numbering starts at 1.
            episodeIndex = 1;
            episodeLabel = "";
            totalEpisodes = 0;
            progressPercent = 0;
            watchTime = 0;
            watchDay = "";
        }

        /** 解析 tags 逗号分隔为列表 */
        public List<String> getTagList() {
            List<String> list = new ArrayList<>();
            if (tags != null && !tags.isEmpty()) {
                // Blank pieces are dropped after trimming, so "a, ,b" gives [a, b].
                for (String t : tags.split(",")) {
                    t = t.trim();
                    if (!t.isEmpty()) list.add(t);
                }
            }
            return list;
        }
    }

}
