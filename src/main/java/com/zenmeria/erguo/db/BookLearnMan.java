/*
 * Keeps each user's textbook learning progress in the book_learn table, using the writable
 * database, current user id and today's date that WordDataMan provides. Every query and update
 * filters on the current user id, except replaceAll, which takes the user id as an argument. Each
 * change first writes locally and then calls BookLearnNetMan: pushSave after an insert, pushById
 * after an update and pushDelete after a delete. A row's learn_status comes from the inserted
 * item, is set to 1 by the learn methods, and moves to 2 once markReviewed has counted five
 * reviews. cursorToItem turns every fetched row into a WordItem.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenmeria.erguo.BookLearnNetMan;
import com.zenmeria.erguo.expose.BookLearnWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 课本学习进度本地管理（user_id 隔离）
 *
 * 插入时触发 {@link com.zenmeria.erguo.BookLearnNetMan#pushSave}，
 * 更新时触发 {@link com.zenmeria.erguo.BookLearnNetMan#pushById}，
 * 删除时触发 {@link com.zenmeria.erguo.BookLearnNetMan#pushDelete}。
 */
public class BookLearnMan {

    /**
     * Shared instance, created on the first getInstance call under the class lock.
     */
    private static BookLearnMan sInstance;

    /**
     * Only the application context is kept, so this long-lived object holds no reference to a
     * shorter-lived context that a caller passes in.
     */
    private final Context appContext;

    public BookLearnMan(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static BookLearnMan getInstance(Context context) {
        synchronized (BookLearnMan.class) {
            // The context argument matters only on the first call; later calls return the existing
            // instance whatever context they pass.
            if (sInstance == null) sInstance = new BookLearnMan(context);
            return sInstance;
        }
    }

    /**
     * Nothing is cached here: each call asks WordDataMan again, so these three helpers always
     * reflect its current database, user and day.
     */
    public final SQLiteDatabase getDatabase() {
        return WordDataMan.getInstance(appContext).getWritableDb();
    }

    public final String getUserId() {
        return WordDataMan.getInstance(appContext).getUserId();
    }

    public final String getTodayDate() {
        return WordDataMan.getInstance(appContext).getToday();
    }

    /**
     * 插入单词到课本学习进度表（user_id 隔离）。
     * 已存在（同 user+word）则跳过，返回已有记录的 id。
     *
     * @param bookId 来源课本 ID
     */
    public long insertItem(WordItem item, long bookId) {
        // 0 means no row. It is also the result when the insert is ignored and no matching row is
        // found afterwards.
        if (item == null || item.word == null) return 0;
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        // The word is trimmed before it is stored, and findByWord trims too, so "apple " and
        // "apple" resolve to the same row.
        values.put("word", item.word.trim());
        values.put("user_id", getUserId());
        values.put("book_id", bookId);
        values.put("phonetic", item.phonetic);
        values.put("definition", item.definition);
        values.put("learn_status", item.learnStatus);
        values.put("review_count", item.reviewCount);
        values.put("next_review_time", item.nextReviewTime);
        values.put("lastLearnDay", item.lastLearnDay);
        values.put("create_time", now);
        values.put("update_time", now);
        // With CONFLICT_IGNORE, a row that breaks a table constraint is skipped and -1 is returned
        // instead of an exception being thrown, and the existing row is left unchanged.
        long row = getDatabase().insertWithOnConflict(
                "book_learn", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        // 触发网络保存
        BookLearnNetMan.getInstance().pushSave(appContext, item, bookId);
        // The push above runs whether or not a new row was written. On -1 the existing row's id is
        // returned instead; for example, inserting "Apple" when "apple" is stored returns the id
        // of "apple", found by the case-insensitive findByWord.
        if (row > 0) return row;
        WordItem existing = findByWord(item.word);
        return existing != null ? existing.id : 0;
    }

    /** 按 id 查询（user 隔离） */
    public WordItem getItemById(long id) {
        // Both id and user must match, so an id that belongs to another user gives null.
        Cursor c = getDatabase().query(
                "book_learn", null,
                "_id=? AND user_id=?",
                new String[]{String.valueOf(id), getUserId()}, null, null, null);
        try {
            return c.moveToFirst() ? cursorToItem(c) : null;
        } finally {
            c.close();
        }
    }

    /** 按单词查询（user 隔离，大小写不敏感） */
    public WordItem findByWord(String word) {
        if (word == null) return null;
        // COLLATE NOCASE applies to the word comparison only, and the limit of "1" keeps just one
        // row when several case variants exist.
        Cursor c = getDatabase().query(
                "book_learn", null,
                "word=? COLLATE NOCASE AND user_id=?",
                new String[]{word.trim(), getUserId()}, null, null, null, "1");
        try {
            return c.moveToFirst() ? cursorToItem(c) : null;
        } finally {
            c.close();
        }
    }

    /** 已学习（learn_status >= 1）的所有项，按最近学习日期、创建时间倒序 */
    public List<WordItem> getLearningItems() {
        List<WordItem> list = new ArrayList<>();
        // learn_status >= 1 also includes finished items (status 2). Under DESC, SQLite sorts rows
        // with a NULL lastLearnDay last.
        Cursor c = getDatabase().query(
                "book_learn", null,
                "user_id=? AND learn_status>=?",
                new String[]{getUserId(), String.valueOf(1)},
                null, null,
                "lastLearnDay DESC, create_time DESC");
        try {
            while (c.moveToNext()) list.add(cursorToItem(c));
        } finally {
            c.close();
        }
        return list;
    }

    /** 到期待复习的项（learn_status=1，next_review_time <= 截止时间且今天未学） */
    public List<WordItem> getDueItems(int limit) {
        List<WordItem> list = new ArrayList<>();
        // The cutoff is the end of today, so anything scheduled later today already counts as due.
        // IS NULL is spelled out because NULL != ? is never true in SQL, so unlearned rows would
        // otherwise drop out. Rows with status 2 are never returned, and the oldest due rows come
        // first, up to limit.
        Cursor c = getDatabase().query(
                "book_learn", null,
                "user_id=? AND learn_status=1 AND next_review_time<=? AND "
                        + "(lastLearnDay IS NULL OR lastLearnDay!=?)",
                new String[]{getUserId(),
                        String.valueOf(WordDataMan.getInstance(appContext).endOfToday()),
                        getTodayDate()},
                null, null, "next_review_time ASC",
                String.valueOf(limit));
        try {
            while (c.moveToNext()) list.add(cursorToItem(c));
        } finally {
            c.close();
        }
        return list;
    }

    /** 标记已学习（今日打卡）：learn_status=1, lastLearnDay=today */
    public void markLearned(long id) {
        // Unlike markLearning, this leaves next_review_time and review_count as they are.
        ContentValues values = new ContentValues();
        values.put("learn_status", 1);
        values.put("lastLearnDay", getTodayDate());
        values.put("update_time", System.currentTimeMillis());
        getDatabase().update("book_learn", values,
                "_id=? AND user_id=?",
                new String[]{String.valueOf(id), getUserId()});
        // The push runs even when the update matched no row, for example an id owned by another
        // user.
        BookLearnNetMan.getInstance().pushById(appContext, id);
    }

    /**
     * 标记已学习（用于"学习"按钮）：
     * 置 learn_status=1、lastLearnDay=today，不修改 review_count；
     * 若已到复习时间，则按 review_count（至少 1）重新计算 next_review_time。
     */
    public void markLearning(long id) {
        WordItem item = getItemById(id);
        if (item == null) return;
        // A stored next_review_time of 0 or any past time counts as due, so the schedule is
        // recalculated below; a future time is kept unchanged.
        boolean notYetDue = item.nextReviewTime > System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("learn_status", 1);
        values.put("lastLearnDay", getTodayDate());
        values.put("update_time", System.currentTimeMillis());
        if (!notYetDue) {
            // For example, review_count 0 schedules as if it were 1, while 3 schedules with 3. The
            // count itself is not written back.
            int reviewCount = item.reviewCount > 0 ? item.reviewCount : 1;
            values.put("next_review_time", WordDataMan.getInstance(appContext).nextReviewTimeFor(reviewCount));
        }
        getDatabase().update("book_learn", values,
                "_id=? AND user_id=?",
                new String[]{String.valueOf(id), getUserId()});
        BookLearnNetMan.getInstance().pushById(appContext, id);
    }

    /**
     * 标记复习完成：review_count++ 并计算下次复习时间；
     * 复习次数达到 5 次后 learn_status 置为 2
     */
    public void markReviewed(long id) {
        WordItem item = getItemById(id);
        if (item == null) return;

        // For example, count 3 becomes 4 and the status stays 1; count 4 becomes 5 and the status
        // becomes 2, which removes the row from getDueItems because that query requires status 1.
        // Further calls keep increasing the count.
        int newReviewCount = item.reviewCount + 1;
        int newStatus = newReviewCount >= 5 ? 2 : 1;

        ContentValues values = new ContentValues();
        values.put("review_count", newReviewCount);
        // The next time is calculated from the new count, not the old one.
        values.put("next_review_time", WordDataMan.getInstance(appContext).nextReviewTimeFor(newReviewCount));
        values.put("learn_status", newStatus);
        values.put("lastLearnDay", getTodayDate());
        values.put("update_time", System.currentTimeMillis());
        getDatabase().update("book_learn", values,
                "_id=? AND user_id=?",
                new String[]{String.valueOf(id), getUserId()});
        BookLearnNetMan.getInstance().pushById(appContext, id);
    }

    /** 更新学习状态（learn_status + update_time） */
    public void updateStatus(long id, int status) {
        // Only the status changes; the day and the schedule stay. Status 0 hides the row from
        // getLearningItems and getItemsByDay.
        ContentValues values = new ContentValues();
        values.put("learn_status", status);
        values.put("update_time", System.currentTimeMillis());
        getDatabase().update("book_learn", values,
                "_id=? AND user_id=?",
                new String[]{String.valueOf(id), getUserId()});
        BookLearnNetMan.getInstance().pushById(appContext, id);
    }

    public void removeLearnItem(long id) {
        // The row is read before the delete because pushDelete needs its word. If no row matches
        // this user and id, nothing is pushed.
        WordItem item = getItemById(id);
        getDatabase().delete("book_learn",
                "_id=? AND user_id=?",
                new String[]{String.valueOf(id), getUserId()});
        if (item != null) {
            BookLearnNetMan.getInstance().pushDelete(appContext, item.word);
        }
    }

    // ==================== 按天查询 ====================

    /**
     * 获取指定日期已学习的单词（lastLearnDay=day AND learn_status>=1，按创建时间倒序）。
     */
    public List<WordItem> getItemsByDay(String day) {
        List<WordItem> list = new ArrayList<>();
        // A null or blank day returns an empty list without querying. Other days are trimmed
        // before they are compared.
        if (day == null || day.trim().isEmpty()) return list;
        Cursor c = getDatabase().query(
                "book_learn", null,
                "user_id=? AND learn_status>=? AND lastLearnDay=?",
                new String[]{getUserId(), String.valueOf(1), day.trim()},
                null, null, "create_time DESC");
        try {
            while (c.moveToNext()) list.add(cursorToItem(c));
        } finally {
            c.close();
        }
        return list;
    }

    // ==================== 批量替换 ====================

    /**
     * 全量替换指定用户的学习进度。
     *
     * @param userId 用户 ID（内部先删除该用户的旧数据）
     * @param rows   学习进度数据
     */
    public void replaceAll(String userId, List<BookLearnWrapper.BookLearnRow> rows) {
        // A null or empty list returns early, leaving the user's existing rows in place instead of
        // clearing them.
        if (userId == null || rows == null || rows.isEmpty()) return;
        SQLiteDatabase db = getDatabase();
        // The delete and all inserts commit together. If anything throws, endTransaction runs
        // without setTransactionSuccessful and rolls everything back, so the old rows survive.
        db.beginTransaction();
        try {
            db.delete("book_learn",
                    "user_id=?", new String[]{userId});
            for (BookLearnWrapper.BookLearnRow row : rows) {
                // Null rows and rows with a null word are skipped. Words are stored as given, not
                // trimmed as in insertItem.
                if (row == null || row.word == null) continue;
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("word", row.word);
                values.put("book_id", row.bookId);
                values.put("phonetic", row.phonetic);
                values.put("definition", row.definition);
                values.put("learn_status", row.learnStatus);
                values.put("review_count", row.reviewCount);
                values.put("next_review_time", row.nextReviewTime);
                values.put("lastLearnDay", row.lastLearnDay);
                values.put("create_time", row.createTime);
                values.put("update_time", row.updateTime);
                // Timestamps come from the incoming rows, not from the clock. With
                // CONFLICT_REPLACE, a later row that conflicts with an earlier one replaces it,
                // and no network push is made here.
                db.insertWithOnConflict("book_learn", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ==================== 工具方法 ====================

    public final WordItem cursorToItem(Cursor c) {
        WordItem item = new WordItem();
        // The queries pass a null projection, so every column is present. getColumnIndexOrThrow
        // throws IllegalArgumentException if a column is missing.
        item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        item.word = c.getString(c.getColumnIndexOrThrow("word"));
        item.phonetic = c.getString(c.getColumnIndexOrThrow("phonetic"));
        item.definition = c.getString(c.getColumnIndexOrThrow("definition"));
        item.learnStatus = c.getInt(c.getColumnIndexOrThrow("learn_status"));
        item.reviewCount = c.getInt(c.getColumnIndexOrThrow("review_count"));
        item.nextReviewTime = c.getLong(c.getColumnIndexOrThrow("next_review_time"));
        item.lastLearnDay = c.getString(c.getColumnIndexOrThrow("lastLearnDay"));
        item.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
        item.updateTime = c.getLong(c.getColumnIndexOrThrow("update_time"));
        // 标记来源：课本学习进度
        item.sourceVideoId = "book:" + c.getLong(
                c.getColumnIndexOrThrow("book_id"));
        // Together with the source tag above (book 12 gives "book:12"), bookState marks the item
        // as coming from this table.
        item.bookState = true;
        return item;
    }

}
