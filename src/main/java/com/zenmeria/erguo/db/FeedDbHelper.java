/*
 * Stores feed units in a local SQLite database across three tables that share most columns: a
 * paged cache ordered by seq, a view log that keeps each unit's highest act and a synced flag, and
 * a favorites list ordered by up_time. Writers turn a FeedUnit into ContentValues through
 * toContentValues and insert with CONFLICT_REPLACE on the unique digest, so a repeated digest
 * replaces the earlier row instead of adding one. Readers map each row back through readFeedUnit,
 * which turns missing or null text columns into empty strings. The read and write methods catch
 * their exceptions, so callers get empty lists, false, 0 or -1 instead of errors. Rows written by
 * recordViewAction start with synced 0 and stay in getUnsyncedViewUnits until markViewsSynced sets
 * them to 1.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmeria.erguo.expose.FeedUnit;

import java.util.ArrayList;
import java.util.List;

// 信息流本地数据库:
//   feed_cache : 信息流缓存
//   feed_view  : 用户浏览记录 (synced 标记是否已同步)
//   feed_fav   : 用户收藏
public class FeedDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "feed.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which here drops and recreates all three
     * tables, so every stored row is lost on upgrade.
     */
    private static final int DB_VERSION = 3;

    public static final String T_CACHE = "feed_cache";
    public static final String T_VIEW  = "feed_view";
    public static final String T_FAV   = "feed_fav";

    public static final String COL_ID = "_id";
    public static final String COL_DIGEST = "digest";
    public static final String COL_TITLE = "title";
    public static final String COL_SUBTITLE = "subtitle";
    public static final String COL_IMG = "img_url";
    public static final String COL_BANNER = "banner_url";
    public static final String COL_LEVEL = "level";
    public static final String COL_TARGET_ID = "target_id";
    public static final String COL_TYPE = "target_type";
    public static final String COL_IDS = "ids";
    public static final String COL_TAGS = "tags";
    public static final String COL_SRC = "src_digest";
    public static final String COL_SEQ = "seq";
    public static final String COL_ACT = "act";
    public static final String COL_SYNCED = "synced";
    public static final String COL_TIME = "up_time";

    /**
     * Lazily created by getInstance; the public constructor can still build further helpers on the
     * same database file.
     */
    private static FeedDbHelper instance;

    public static FeedDbHelper getInstance(Context ctx) {
        // Locking on the class makes the null check and the creation one step, so concurrent first
        // callers all receive the same object.
        synchronized (FeedDbHelper.class) {
            if (instance == null)
                instance = new FeedDbHelper(ctx);
            return instance;
        }
    }

    public FeedDbHelper(Context ctx) {
        // The application context is passed so the helper does not keep a short-lived context such
        // as an Activity alive.
        super(ctx.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override public void onCreate(SQLiteDatabase db) {
        // digest is UNIQUE in each table, which is what makes the CONFLICT_REPLACE inserts below
        // replace a row; SQLite REPLACE deletes the old row and inserts a new one, so _id changes
        // and any column not supplied falls back to its default.
        db.execSQL("CREATE TABLE " + T_CACHE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_DIGEST + " TEXT UNIQUE, "
                + COL_TITLE + " TEXT, "
                + COL_SUBTITLE + " TEXT, "
                + COL_IMG + " TEXT, "
                + COL_BANNER + " TEXT, "
                + COL_LEVEL + " TEXT, "
                + COL_TARGET_ID + " TEXT, "
                + COL_TYPE + " TEXT, "
                + COL_IDS + " TEXT, "
                + COL_TAGS + " TEXT, "
                + COL_SRC + " TEXT, "
                + COL_SEQ + " INTEGER DEFAULT 0, "
                + COL_TIME + " INTEGER DEFAULT 0)");

        // Unlike the other two tables this one has no seq, and adds act (default 1), which
        // recordViewAction compares, and synced (default 0), which markViewsSynced sets.
        db.execSQL("CREATE TABLE " + T_VIEW + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_DIGEST + " TEXT UNIQUE, "
                + COL_TITLE + " TEXT, "
                + COL_SUBTITLE + " TEXT, "
                + COL_IMG + " TEXT, "
                + COL_BANNER + " TEXT, "
                + COL_LEVEL + " TEXT, "
                + COL_TARGET_ID + " TEXT, "
                + COL_TYPE + " TEXT, "
                + COL_IDS + " TEXT, "
                + COL_TAGS + " TEXT, "
                + COL_SRC + " TEXT, "
                + COL_ACT + " INTEGER DEFAULT 1, "
                + COL_SYNCED + " INTEGER DEFAULT 0, "
                + COL_TIME + " INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE " + T_FAV + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_DIGEST + " TEXT UNIQUE, "
                + COL_TITLE + " TEXT, "
                + COL_SUBTITLE + " TEXT, "
                + COL_IMG + " TEXT, "
                + COL_BANNER + " TEXT, "
                + COL_LEVEL + " TEXT, "
                + COL_TARGET_ID + " TEXT, "
                + COL_TYPE + " TEXT, "
                + COL_IDS + " TEXT, "
                + COL_TAGS + " TEXT, "
                + COL_SRC + " TEXT, "
                + COL_SEQ + " INTEGER DEFAULT 0, "
                + COL_TIME + " INTEGER DEFAULT 0)");

        // The cache is read ordered by seq and the view log by up_time, which these two indexes
        // cover; favorites get no index.
        db.execSQL("CREATE INDEX idx_cache_seq ON " + T_CACHE + "(" + COL_SEQ + ")");
        db.execSQL("CREATE INDEX idx_view_time ON " + T_VIEW + "(" + COL_TIME + ")");
    }

    /**
     * oldV and newV are not consulted: any version change discards cache, view history and
     * favorites and rebuilds the empty schema.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        db.execSQL("DROP TABLE IF EXISTS " + T_CACHE);
        db.execSQL("DROP TABLE IF EXISTS " + T_VIEW);
        db.execSQL("DROP TABLE IF EXISTS " + T_FAV);
        onCreate(db);
    }

    // ====================================================================
    // 写入
    // ====================================================================

    public void saveCache(List<FeedUnit> units, boolean replace) {
        // Returning before the transaction means replace=true with an empty list leaves the old
        // cache untouched.
        if (units == null || units.isEmpty()) return;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (replace) db.delete(T_CACHE, null, null);
            // With replace, seq restarts at 0; otherwise it continues after the current maximum,
            // e.g. stored seq 0..9 gives max 9, so appended units get 10, 11 and so on. An empty
            // table gives -1, so base becomes 0.
            int base = replace ? 0 : getMaxCacheSeq(db) + 1;
            long now = System.currentTimeMillis();
            for (int i = 0; i < units.size(); i++) {
                FeedUnit u = units.get(i);
                // A skipped unit still uses up its index, so seq can have gaps, e.g. a null at i=1
                // leaves base+1 unused.
                if (u == null || u.digest == null || u.digest.length() == 0) continue;
                ContentValues cv = toContentValues(u);
                cv.put(COL_SEQ, base + i);
                cv.put(COL_TIME, now);
                // A digest already cached is replaced with the new seq, moving it to its position
                // in this batch.
                db.insertWithOnConflict(T_CACHE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // If an exception skips this call, endTransaction rolls back, discarding the whole
            // batch including the delete above.
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            try { db.endTransaction(); } catch (Exception ignored) {}
        }
    }

    public void saveFavorites(List<FeedUnit> units, String type) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // A non-empty type clears only favorites of that target_type; null or empty clears the
            // whole table. The clear runs even when units is null, which then just empties
            // favorites.
            if (type != null && type.length() != 0)
                db.delete(T_FAV, COL_TYPE + "=?", new String[]{type});
            else
                db.delete(T_FAV, null, null);
            long now = System.currentTimeMillis();
            if (units != null) {
                for (int i = 0; i < units.size(); i++) {
                    FeedUnit u = units.get(i);
                    if (u == null || u.digest == null || u.digest.length() == 0) continue;
                    ContentValues cv = toContentValues(u);
                    cv.put(COL_SEQ, i);
                    // Subtracting the index makes up_time descending follow list order, e.g.
                    // now=1000 gives 1000, 999, 998, so getFavoriteUnits returns the list as
                    // given. Since digest is unique across all types, a digest stored under
                    // another type is replaced here.
                    cv.put(COL_TIME, now - i);
                    db.insertWithOnConflict(T_FAV, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            try { db.endTransaction(); } catch (Exception ignored) {}
        }
    }

    public void recordViewAction(FeedUnit u, int act) {
        if (u == null || u.digest == null || u.digest.length() == 0) return;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = null;
        try {
            // Reads the stored act for this digest, if any, to decide below whether to write.
            c = db.query(T_VIEW, new String[]{COL_ACT}, COL_DIGEST + "=?",
                    new String[]{u.digest}, null, null, null, "1");
            if (c.moveToFirst()) {
                int cur = c.getInt(0);
                // The act only rises: stored 2 with new 1 returns without writing, so up_time and
                // synced stay; stored 1 with new 2 goes on to replace the row. The finally block
                // still closes the cursor on this return.
                if (cur >= act) return;
            }
            ContentValues cv = toContentValues(u);
            cv.put(COL_ACT, act);
            // Resetting synced makes a raised act appear again in getUnsyncedViewUnits.
            cv.put(COL_SYNCED, 0);
            cv.put(COL_TIME, System.currentTimeMillis());
            db.insertWithOnConflict(T_VIEW, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ignored) {
        } finally {
            closeCursor(c);
        }
    }

    public void setFavorite(FeedUnit u, boolean on) {
        if (u == null || u.digest == null || u.digest.length() == 0) return;
        SQLiteDatabase db = getWritableDatabase();
        try {
            if (on) {
                ContentValues cv = toContentValues(u);
                // seq is not put, so the replaced row takes seq 0; order in getFavoriteUnits comes
                // from up_time, and the current time puts this unit first.
                cv.put(COL_TIME, System.currentTimeMillis());
                db.insertWithOnConflict(T_FAV, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                // Deletes by digest alone, whatever its target_type.
                db.delete(T_FAV, COL_DIGEST + "=?", new String[]{u.digest});
            }
        } catch (Exception ignored) {}
    }

    public void markViewsSynced(List<FeedUnit> units) {
        if (units == null || units.isEmpty()) return;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put(COL_SYNCED, 1);
            for (FeedUnit u : units) {
                // Only null digests are skipped; the update below matches by digest and leaves act
                // and up_time as they are.
                if (u == null || u.digest == null) continue;
                db.update(T_VIEW, cv, COL_DIGEST + "=?", new String[]{u.digest});
            }
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            try { db.endTransaction(); } catch (Exception ignored) {}
        }
    }

    // ====================================================================
    // 查询
    // ====================================================================

    public List<FeedUnit> getCacheUnits(int offset, int limit) {
        // Ascending seq gives the order saveCache wrote, with appended batches after earlier ones.
        return queryFeedUnits(T_CACHE, COL_SEQ + " asc", offset, limit);
    }

    public List<FeedUnit> getViewUnits(int offset, int limit) {
        // Newest view first, since recordViewAction stamps up_time on each write.
        return queryFeedUnits(T_VIEW, COL_TIME + " desc", offset, limit);
    }

    public List<FeedUnit> getFavoriteUnits(String type, int offset, int limit) {
        List<FeedUnit> ret = new ArrayList<>();
        Cursor c = null;
        try {
            String sel = null;
            String[] arg = null;
            if (type != null && type.length() != 0) {
                sel = COL_TYPE + "=?";
                arg = new String[]{type};
            }
            // The limit string uses SQLite's "offset,count" form, e.g. offset 20 and limit 10
            // return the 21st to 30th rows by newest up_time.
            c = getReadableDatabase().query(T_FAV, null, sel, arg, null, null,
                    COL_TIME + " desc", offset + "," + limit);
            while (c != null && c.moveToNext()) ret.add(readFeedUnit(c));
        } catch (Exception ignored) {
        } finally {
            closeCursor(c);
        }
        return ret;
    }

    public List<FeedUnit> getUnsyncedViewUnits(int limit) {
        List<FeedUnit> ret = new ArrayList<>();
        Cursor c = null;
        try {
            // Oldest unsynced views come first, so repeated calls work through the backlog in the
            // order views were recorded.
            c = getReadableDatabase().query(T_VIEW, null, COL_SYNCED + "=0", null, null, null,
                    COL_TIME + " asc", String.valueOf(limit));
            while (c != null && c.moveToNext()) ret.add(readFeedUnit(c));
        } catch (Exception ignored) {
        } finally {
            closeCursor(c);
        }
        return ret;
    }

    public boolean isFavorite(String digest) {
        if (digest == null || digest.length() == 0) return false;
        Cursor c = null;
        boolean ret = false;
        try {
            c = getReadableDatabase().query(T_FAV, new String[]{COL_DIGEST}, COL_DIGEST + "=?",
                    new String[]{digest}, null, null, null, "1");
            // Presence of any row for the digest is the answer; the column value itself is not
            // read.
            ret = c != null && c.moveToFirst();
        } catch (Exception ignored) {
        } finally {
            closeCursor(c);
        }
        return ret;
    }

    public List<String> getCacheDigests(int limit) {
        List<String> ret = new ArrayList<>();
        Cursor c = null;
        try {
            c = getReadableDatabase().query(T_CACHE, new String[]{COL_DIGEST}, null, null,
                    null, null, COL_SEQ + " desc", String.valueOf(limit));
            while (c != null && c.moveToNext()) {
                String value = c.getString(0);
                if (value != null && value.length() > 0) ret.add(value);
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(c);
        }
        return ret;
    }

    public List<String> getFavoriteDigests() {
        List<String> ret = new ArrayList<>();
        Cursor c = null;
        try {
            // No order is given, so the order of the returned digests is not defined.
            c = getReadableDatabase().query(T_FAV, new String[]{COL_DIGEST}, null, null,
                    null, null, null);
            while (c != null && c.moveToNext()) {
                String value = c.getString(0);
                if (value != null && value.length() > 0) ret.add(value);
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(c);
        }
        return ret;
    }

    public int countCachedUnits() {
        return countRows(T_CACHE);
    }

    public int countViewUnits() {
        return countRows(T_VIEW);
    }

    public final int countRows(String table) {
        Cursor c = null;
        try {
            // The table name is concatenated into the SQL; the callers shown pass only the table
            // constants. A failure returns 0, the same as an empty table.
            c = getReadableDatabase().rawQuery("select count(1) from " + table, null);
            if (c != null && c.moveToFirst()) return c.getInt(0);
        } catch (Exception ignored) {
        } finally {
            closeCursor(c);
        }
        return 0;
    }

    public final List<FeedUnit> queryFeedUnits(String table, String order, int offset, int limit) {
        List<FeedUnit> ret = new ArrayList<>();
        Cursor c = null;
        try {
            // A null projection returns every column, so readFeedUnit finds act when the table has
            // it.
            c = getReadableDatabase().query(table, null, null, null, null, null, order, offset + "," + limit);
            while (c != null && c.moveToNext()) ret.add(readFeedUnit(c));
        } catch (Exception ignored) {
        } finally {
            closeCursor(c);
        }
        return ret;
    }

    // ====================================================================
    // helpers
    // ====================================================================

    public final int getMaxCacheSeq(SQLiteDatabase db) {
        Cursor c = null;
        try {
            // max over an empty table is NULL, which ifnull turns into -1 so that saveCache's +1
            // starts seq at 0.
            c = db.rawQuery("select ifnull(max(" + COL_SEQ + "),-1) from " + T_CACHE, null);
            if (c != null && c.moveToFirst()) return c.getInt(0);
        } catch (Exception ignored) {
        } finally {
            closeCursor(c);
        }
        return -1;
    }

    /**
     * seq, act, synced and up_time are left out for each caller to set; u must be non-null.
     */
    public final ContentValues toContentValues(FeedUnit u) {
        ContentValues cv = new ContentValues();
        cv.put(COL_DIGEST, u.digest);
        cv.put(COL_TITLE, u.title);
        cv.put(COL_SUBTITLE, u.subtitle);
        cv.put(COL_IMG, u.imgUrl);
        cv.put(COL_BANNER, u.bannerImgUrl);
        cv.put(COL_LEVEL, u.level);
        cv.put(COL_TARGET_ID, u.targetId);
        cv.put(COL_TYPE, u.targetType);
        cv.put(COL_IDS, u.ids);
        cv.put(COL_TAGS, u.tags);
        cv.put(COL_SRC, u.srcDigest);
        return cv;
    }

    public final FeedUnit readFeedUnit(Cursor c) {
        FeedUnit u = new FeedUnit();
        u.digest = getStringColumn(c, COL_DIGEST);
        u.title = getStringColumn(c, COL_TITLE);
        u.subtitle = getStringColumn(c, COL_SUBTITLE);
        u.imgUrl = getStringColumn(c, COL_IMG);
        u.bannerImgUrl = getStringColumn(c, COL_BANNER);
        u.level = getStringColumn(c, COL_LEVEL);
        u.targetId = getStringColumn(c, COL_TARGET_ID);
        u.targetType = getStringColumn(c, COL_TYPE);
        u.ids = getStringColumn(c, COL_IDS);
        u.tags = getStringColumn(c, COL_TAGS);
        u.srcDigest = getStringColumn(c, COL_SRC);
        // Only the view table has act; rows from the cache and favorites get 1, the same as the
        // view table's default.
        int actIdx = c.getColumnIndex(COL_ACT);
        u.act = actIdx >= 0 ? c.getInt(actIdx) : 1;
        return u;
    }

    public final String getStringColumn(Cursor c, String col) {
        int idx = c.getColumnIndex(col);
        // A missing column and a NULL value both become "", so callers cannot tell them apart.
        if (idx < 0) return "";
        String value = c.getString(idx);
        return value == null ? "" : value;
    }

    public final void closeCursor(Cursor c) {
        if (c == null) return;
        // Close errors are swallowed so cleanup in finally blocks cannot replace a method's return
        // value.
        try { c.close(); } catch (Exception ignored) {}
    }
}
