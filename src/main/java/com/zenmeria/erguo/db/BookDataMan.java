/*
 * Stores each user's word books in SQLite and SharedPreferences: book records live in the books
 * table, their word lists in book_words, and the chosen book in both a preference and the
 * is_current column. Book words are read by joining book_words with the words and book_learn
 * tables on the word text, case-insensitively. Each entry comes back as the user's words row, else
 * their book_learn row, else a fresh item built from the book data and tagged "book:<bookId>".
 * markWordLearned, addWord and resolveWordId decide which table holds a word, and addWord moves a
 * book_learn row into words. Queries on books, words and book_learn are scoped to the user id,
 * which is read again on every call.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormevex.base.util.GsonUtil;
import com.zenmeria.erguo.expose.EngVideoItem;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookDataMan {

    /**
     * Preference file for the selected book. The key is KEY_CURRENT plus the user id, so each user
     * keeps a separate selection; user id "42" reads and writes "current_book_42".
     */
    private static final String PREFS = "word_book_prefs";
    private static final String KEY_CURRENT = "current_book_";
    /** 统计时排除来自词书的单词（source_video_id 以 book: 开头） */
    private static final String BOOK0_FILTER = "(source_video_id IS NULL OR source_video_id NOT LIKE 'book:%')";
    private final Context appContext;
    private static BookDataMan sInstance;

    public BookDataMan(Context ctx) {
        // Holding the application context rather than the caller's context keeps the shared
        // instance from pinning a short-lived component such as an Activity.
        this.appContext = ctx.getApplicationContext();
    }

    /**
     * Only the first caller's context is used to build the instance; contexts passed later are
     * ignored. Locking on the class ensures that concurrent first calls still create a single
     * instance.
     */
    public static BookDataMan getInstance(Context ctx) {
        synchronized (BookDataMan.class) {
            if (sInstance == null) {
                sInstance = new BookDataMan(ctx);
            }
            return sInstance;
        }
    }

    /**
     * Every query here goes through this handle, so books, book_words, words and book_learn are
     * all read from the one database that WordDataMan opens.
     */
    public final SQLiteDatabase db() {
        return WordDataMan.getInstance(appContext).getWritableDb();
    }

    /**
     * A null id is mapped to "" so it can be bound as a selection argument and appended to the
     * preference key without a NullPointerException.
     */
    public final String userId() {
        String s = UserDataMan.getUserDataMan().getUserId();
        return s == null ? "" : s;
    }

    // ==================== 当前选中词书 ====================

    public long getCurrentBookId() {
        // Returns 0 when nothing has been stored; every caller here treats an id of 0 or less as
        // "no book selected".
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getLong(KEY_CURRENT + userId(), 0);
    }

    /**
     * Writes the preference first, then mirrors the choice into the books table so that at most
     * one of the user's rows has is_current=1. Passing 0 or a negative id only clears the flag.
     * apply() saves the preference asynchronously.
     */
    public void setCurrentBookId(long bookId) {
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putLong(KEY_CURRENT + userId(), bookId).apply();
        // 更新数据库标记
        ContentValues cv = new ContentValues();
        // Clearing the flag on all of the user's rows before setting the new one keeps the
        // previously current book from staying flagged; listBooks sorts on this column.
        cv.put("is_current", 0);
        db().update("books", cv, "user_id=?", new String[]{userId()});
        if (bookId > 0) {
            cv = new ContentValues();
            cv.put("is_current", 1);
            db().update("books", cv, "book_id=? AND user_id=?",
                    new String[]{String.valueOf(bookId), userId()});
        }
    }

    /** 获取当前选中的词书对象，未选时返回默认词书 */
    public BookItem getCurrentBook() {
        long id = getCurrentBookId();
        // A missing selection never returns null; callers always receive a usable default book.
        if (id <= 0) return BookItem.createDefault();
        BookItem b = findBook(id);
        // The preference points at a book whose row is gone, so the selection is reset to 0, and
        // the next call then returns the default without querying again.
        if (b == null) {
            // 词书记录不存在，回退到默认词书
            setCurrentBookId(0L);
            return BookItem.createDefault();
        }
        return b;
    }

    // ==================== 查找 ====================

    public BookItem findBook(long bookId) {
        // The user_id condition keeps another user's copy of the same book id from matching.
        // Returns null when there is no row.
        Cursor c = db().query("books", null, "book_id=? AND user_id=?",
                new String[]{String.valueOf(bookId), userId()}, null, null, null);
        try {
            if (c.moveToFirst()) return parseBookItem(c);
            return null;
        } finally {
            c.close();
        }
    }

    public List<BookItem> listBooks() {
        List<BookItem> list = new ArrayList<>();
        // The current book comes first, and the remaining books follow in order of their most
        // recent update.
        Cursor c = db().query("books", null, "user_id=?",
                new String[]{userId()}, null, null, "is_current DESC, update_time DESC");
        try {
            while (c.moveToNext()) {
                list.add(parseBookItem(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ==================== 新增 ====================

    public void saveBook(BookItem book) {
        // Id 0 is the "no book" value used elsewhere, so books without a positive id are never
        // stored.
        if (book == null || book.bookId <= 0) return;
        long now = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        cv.put("book_id", book.bookId);
        cv.put("user_id", userId());
        cv.put("name", book.name);
        cv.put("cover", book.cover);
        cv.put("word_num", book.wordNum);
        cv.put("svip", book.svip);
        cv.put("learn_num", book.learnNum);
        cv.put("grade_tag", book.gradeTag);
        cv.put("category", book.category);
        cv.put("update_time", now);
        // Acts as an upsert. An update touches only the metadata and update_time, which preserves
        // is_current, the download fields and create_time on a row that already exists. For
        // example, saving book 7 twice leaves its download progress unchanged.
        int updated = db().update("books", cv, "book_id=? AND user_id=?",
                new String[]{String.valueOf(book.bookId), userId()});
        // No row exists for this book and user yet, so the row is inserted with its creation time
        // and with the selection and download fields starting at zero.
        if (updated == 0) {
            cv.put("create_time", now);
            cv.put("is_current", 0);
            cv.put("download_status", 0);
            cv.put("downloaded_count", 0);
            // CONFLICT_IGNORE makes the insert a silent no-op if a conflicting row is already
            // present instead of throwing.
            db().insertWithOnConflict("books", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /** 更新下载状态 */
    public void updateDownloadState(long bookId, int status, int downloadedCount) {
        ContentValues cv = new ContentValues();
        cv.put("download_status", status);
        cv.put("downloaded_count", downloadedCount);
        cv.put("update_time", System.currentTimeMillis());
        db().update("books", cv, "book_id=? AND user_id=?",
                new String[]{String.valueOf(bookId), userId()});
    }

    /**
     * Removes only the book's row; its word list in book_words is cleared separately by
     * deleteBookWords. If the deleted book was the selection, the selection is reset to 0.
     */
    public void deleteBook(long bookId) {
        db().delete("books", "book_id=? AND user_id=?",
                new String[]{String.valueOf(bookId), userId()});
        if (getCurrentBookId() == bookId) setCurrentBookId(0L);
    }

    // ==================== 词书单词 ====================

    public int importBookWords(long bookId, List<Map<String, Object>> items) {
        if (items == null || items.isEmpty()) return 0;
        int count = 0;
        SQLiteDatabase sb = db();
        sb.beginTransaction();
        try {
            for (Map<String, Object> m : items) {
                String word = toStringOrEmpty(m.get("word"));
                if (word.isEmpty()) continue;
                ContentValues cv = new ContentValues();
                cv.put("book_id", bookId);
                cv.put("word", word);
                cv.put("meaning", toStringOrEmpty(m.get("meaning")));
                cv.put("en_phonetic", toStringOrEmpty(m.get("enPhonetic")));
                cv.put("us_phonetic", toStringOrEmpty(m.get("usPhonetic")));
                // toInt goes through Double, so map values such as 12, "12" or 12.0 all store 12.
                cv.put("idx", toInt(m.get("idx")));
                cv.put("number", toInt(m.get("number")));
                long id = sb.insertWithOnConflict("book_words", null, cv,
                        SQLiteDatabase.CONFLICT_REPLACE);
                if (id != -1) count++;
            }
            sb.setTransactionSuccessful();
        } finally {
            sb.endTransaction();
        }
        return count;
    }

    public void deleteBookWords(long bookId) {
        // In every query here, book_words is filtered by book_id alone, with no user column.
        db().delete("book_words", "book_id=?", new String[]{String.valueOf(bookId)});
    }

    /**
     * Returns the first `limit` words of the book in idx order, using the precedence shown in the
     * comment below. It returns an empty list when the id or the limit is not positive.
     */
    public List<WordItem> listBookWords(long bookId, int limit) {
        List<WordItem> list = new ArrayList<>();
        if (bookId <= 0 || limit <= 0) return list;
        BookItem book = findBook(bookId);
        String bookName = book == null ? "" : book.name;
        // Result columns are read by position: 0 word, 1 meaning, 2 en_phonetic, 3 us_phonetic, 4
        // words._id, 5 book_learn._id.
        String selfId = userId();
        // 优先使用 words 表中已有的 WordItem，其次 book_learn 表，都没有则按词书数据构造
        Cursor c = db().rawQuery(
                "SELECT bw.word, bw.meaning, bw.en_phonetic, bw.us_phonetic, w._id AS wid, bl._id AS blid"
                        + " FROM book_words bw"
                        + " LEFT JOIN words w ON w.word=bw.word COLLATE NOCASE AND w.user_id=?"
                        + " LEFT JOIN book_learn bl ON bl.word=bw.word COLLATE NOCASE AND bl.user_id=?"
                        + " WHERE bw.book_id=?"
                        + " ORDER BY bw.idx ASC, bw._id ASC"
                        + " LIMIT ?",
                new String[]{selfId, selfId, String.valueOf(bookId), String.valueOf(limit)});
        try {
            WordDataMan wb = WordDataMan.getInstance(appContext);
            BookLearnMan bl = BookLearnMan.getInstance(appContext);
            while (c.moveToNext()) {
                // A LEFT JOIN yields NULL when no row matched, and NULL is mapped to 0, meaning
                // "not present".
                long wid = c.isNull(4) ? 0 : c.getLong(4);
                long blid = c.isNull(5) ? 0 : c.getLong(5);
                WordItem item = null;
                // A failed lookup leaves item null, so the row falls through to the book_learn
                // check and then to building a new item.
                if (wid > 0) item = wb.getWordRow(wid);
                if (item != null) { list.add(item); continue; }
                if (blid > 0) {
                    item = bl.getItemById(blid);
                    if (item != null) { list.add(item); continue; }
                }
                item = new WordItem();
                item.word = c.getString(0);
                item.definition = c.getString(1);
                String usPhonetic = c.getString(3);
                String enPhonetic = c.getString(2);
                // The US phonetic is preferred unless it is null or blank. For example, us "  "
                // with en "/ˈæp.əl/" gives the en value.
                item.phonetic = (usPhonetic != null && !usPhonetic.trim().isEmpty()) ? usPhonetic : enPhonetic;
                // The "book:<id>" tag (for example "book:15") is later parsed back with
                // substring(5) in markWordLearned and resolveWordId, and addWord removes it.
                item.sourceVideoId = "book:" + bookId;
                item.sourceTitle = bookName;
                item.learnStatus = 0;
                // Setting the review time to now makes a new, unsaved item count as due
                // immediately.
                item.nextReviewTime = System.currentTimeMillis();
                item.createTime = System.currentTimeMillis();
                item.updateTime = System.currentTimeMillis();
                // Marks the item as not backed by a words row. addWord and markWordLearned use
                // this flag to choose which table they write to.
                item.bookState = true;
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 返回词书中今天待学的单词：尚未入库，或 learn_status=0 且今天未学过。
     */
    public List<WordItem> listWordsToReview(long bookId, int limit) {
        List<WordItem> list = new ArrayList<>();
        // Same precedence and item building as listBookWords, but the SQL first drops words
        // already handled. A word is kept only if each joined table either has no row for it, or
        // has learn_status 0 with a lastLearnDay different from today's key.
        if (bookId <= 0 || limit <= 0) return list;
        BookItem book = findBook(bookId);
        String bookName = book == null ? "" : book.name;
        String selfId = userId();
        // today is bound twice because the placeholders are filled by position, once for the words
        // check and once for the book_learn check. A row with learn_status 0 and lastLearnDay
        // equal to today's key is excluded; a row with learn_status 1 is excluded whatever its
        // day.
        String today = todayDateKey();
        Cursor c = db().rawQuery(
                "SELECT bw.word, bw.meaning, bw.en_phonetic, bw.us_phonetic, w._id AS wid, bl._id AS blid"
                        + " FROM book_words bw"
                        + " LEFT JOIN words w ON w.word=bw.word COLLATE NOCASE AND w.user_id=?"
                        + " LEFT JOIN book_learn bl ON bl.word=bw.word COLLATE NOCASE AND bl.user_id=?"
                        + " WHERE bw.book_id=?"
                        + " AND (w._id IS NULL"
                        + "   OR (w.learn_status=0"
                        + "       AND (w.lastLearnDay IS NULL OR w.lastLearnDay!=?)))"
                        + " AND (bl._id IS NULL"
                        + "   OR (bl.learn_status=0"
                        + "       AND (bl.lastLearnDay IS NULL OR bl.lastLearnDay!=?)))"
                        + " ORDER BY bw.idx ASC, bw._id ASC"
                        + " LIMIT ?",
                new String[]{selfId, selfId, String.valueOf(bookId), today, today, String.valueOf(limit)});
        try {
            WordDataMan wb = WordDataMan.getInstance(appContext);
            BookLearnMan bl = BookLearnMan.getInstance(appContext);
            while (c.moveToNext()) {
                long wid = c.isNull(4) ? 0 : c.getLong(4);
                long blid = c.isNull(5) ? 0 : c.getLong(5);
                WordItem item = null;
                if (wid > 0) item = wb.getWordRow(wid);
                if (item != null) { list.add(item); continue; }
                if (blid > 0) {
                    item = bl.getItemById(blid);
                    if (item != null) { list.add(item); continue; }
                }
                item = new WordItem();
                item.word = c.getString(0);
                item.definition = c.getString(1);
                String usPhonetic = c.getString(3);
                String enPhonetic = c.getString(2);
                item.phonetic = (usPhonetic != null && !usPhonetic.trim().isEmpty()) ? usPhonetic : enPhonetic;
                item.sourceVideoId = "book:" + bookId;
                item.sourceTitle = bookName;
                item.learnStatus = 0;
                item.nextReviewTime = System.currentTimeMillis();
                item.createTime = System.currentTimeMillis();
                item.updateTime = System.currentTimeMillis();
                item.bookState = true;
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 随机取词书释义（用于英译中选项），排除指定的正确答案单词
     */
    public List<String> listRandomMeanings(long bookId, int limit, String excludeWord) {
        // Returns up to `limit` meanings from other words of the book, in a new random order on
        // each call. Rows with a NULL or empty meaning are skipped, so a small book can return
        // fewer than `limit` entries. SQLite treats a negative LIMIT as having no upper bound.
        List<String> list = new ArrayList<>();
        Cursor c = db().rawQuery(
                "SELECT meaning, word FROM book_words"
                        + " WHERE book_id=? AND word!=?"
                        + " AND meaning IS NOT NULL AND meaning!=''"
                        + " ORDER BY RANDOM() LIMIT ?",
                new String[]{String.valueOf(bookId), excludeWord == null ? "" : excludeWord, String.valueOf(limit)});
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 随机取词书单词+释义（用于中译英选项），排除指定的正确答案单词
     * 返回 String[]{word, meaning}
     */
    public List<String[]> listRandomWordPairs(long bookId, int limit, String excludeWord) {
        // Same selection as listRandomMeanings, but each element is a two-item array holding word
        // at index 0 and meaning at index 1.
        List<String[]> list = new ArrayList<>();
        Cursor c = db().rawQuery(
                "SELECT word, meaning FROM book_words"
                        + " WHERE book_id=? AND word!=?"
                        + " AND meaning IS NOT NULL AND meaning!=''"
                        + " ORDER BY RANDOM() LIMIT ?",
                new String[]{String.valueOf(bookId), excludeWord == null ? "" : excludeWord, String.valueOf(limit)});
        try {
            while (c.moveToNext()) {
                list.add(new String[]{c.getString(0), c.getString(1)});
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 分页查询词书单词列表（关联 words 与 book_learn 表获取学习状态）
     */
    public List<WordItem> listBookWordsPage(long bookId, int offset, int limit) {
        // Pages through the book in the same order as listBookWords. For example, offset 20 with
        // limit 20 returns the 21st to 40th words. Joined columns carry w_ and bl_ aliases so that
        // parseWordItem and parseBookLearnItem can read whole rows straight from this cursor
        // without a second query per word.
        List<WordItem> list = new ArrayList<>();
        if (bookId <= 0 || limit <= 0 || offset < 0) return list;
        BookItem book = findBook(bookId);
        String bookName = book == null ? "" : book.name;
        Cursor c = db().rawQuery(
                "SELECT bw.word AS bw_word, bw.meaning AS bw_meaning, bw.en_phonetic AS bw_en_phonetic, bw.us_phonetic AS bw_us_phonetic,"
                        + " w._id AS w_id, w.word AS w_word, w.phonetic AS w_phonetic, w.definition AS w_definition,"
                        + " w.example_en AS w_example_en, w.example_zh AS w_example_zh,"
                        + " w.source_video_id AS w_source_video_id, w.source_title AS w_source_title,"
                        + " w.learn_status AS w_learn_status, w.review_count AS w_review_count,"
                        + " w.next_review_time AS w_next_review, w.create_time AS w_create_time,"
                        + " w.update_time AS w_update_time, w.video_item AS w_video_item,"
                        + " w.lastLearnDay AS w_last_day, w.levels AS w_levels,"
                        + " bl._id AS bl_id, bl.word AS bl_word, bl.book_id AS bl_book_id,"
                        + " bl.phonetic AS bl_phonetic, bl.definition AS bl_definition,"
                        + " bl.learn_status AS bl_learn_status, bl.review_count AS bl_review_count,"
                        + " bl.next_review_time AS bl_next_review, bl.lastLearnDay AS bl_last_day,"
                        + " bl.create_time AS bl_create_time, bl.update_time AS bl_update_time"
                        + " FROM book_words bw"
                        + " LEFT JOIN words w ON w.word=bw.word COLLATE NOCASE AND w.user_id=?"
                        + " LEFT JOIN book_learn bl ON bl.word=bw.word COLLATE NOCASE AND bl.user_id=?"
                        + " WHERE bw.book_id=?"
                        + " ORDER BY bw.idx ASC, bw._id ASC"
                        + " LIMIT ? OFFSET ?",
                new String[]{userId(), userId(), String.valueOf(bookId),
                        String.valueOf(limit), String.valueOf(offset)});
        try {
            while (c.moveToNext()) {
                // Both column indexes are looked up by alias on every row; they are the same for
                // each row of this query.
                int iWId = c.getColumnIndexOrThrow("w_id");
                int iBlId = c.getColumnIndexOrThrow("bl_id");
                WordItem item;
                // A words row takes precedence over a book_learn row, and a word found in neither
                // table is built from the book_words columns with the "book:<id>" tag.
                if (!c.isNull(iWId)) {
                    item = parseWordItem(c);
                } else if (!c.isNull(iBlId)) {
                    item = parseBookLearnItem(c);
                } else {
                    item = new WordItem();
                    item.word = c.getString(c.getColumnIndexOrThrow("bw_word"));
                    item.definition = c.getString(c.getColumnIndexOrThrow("bw_meaning"));
                    String usPhonetic = c.getString(c.getColumnIndexOrThrow("bw_us_phonetic"));
                    String enPhonetic = c.getString(c.getColumnIndexOrThrow("bw_en_phonetic"));
                    item.phonetic = (usPhonetic != null && !usPhonetic.trim().isEmpty()) ? usPhonetic : enPhonetic;
                    item.sourceVideoId = "book:" + bookId;
                    item.sourceTitle = bookName;
                    item.learnStatus = 0;
                    item.nextReviewTime = System.currentTimeMillis();
                    item.createTime = System.currentTimeMillis();
                    item.updateTime = System.currentTimeMillis();
                    item.bookState = true;
                }
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 标记单词为已学（learn_status=2）：
     * words 中已有则更新；否则 book_learn 中已有则更新；都没有则插入 book_learn
     */
    public long markWordLearned(WordItem item) {
        // Returns the id of the row that was marked, or 0 when nothing was written. The item
        // passed in is updated to match: id, learnStatus 2, and bookState showing which table
        // holds it.
        if (item == null || item.word == null || item.word.trim().isEmpty()) return 0;
        WordDataMan wb = WordDataMan.getInstance(appContext);

        // 1. words 中已有？→ 更新状态
        long wid = findWordId(item.word);
        if (wid > 0) {
            wb.updateLearnStatus(wid, 2);
            item.id = wid;
            // The word lives in words, so the item is flagged as not book-backed.
            item.bookState = false;
            item.learnStatus = 2;
            return wid;
        }

        // 2. book_learn 中有？→ 更新状态
        BookLearnMan bl = BookLearnMan.getInstance(appContext);
        WordItem existingBl = bl.findByWord(item.word);
        if (existingBl != null && existingBl.id > 0) {
            bl.updateStatus(existingBl.id, 2);
            item.id = existingBl.id;
            item.bookState = true;
            item.learnStatus = 2;
            return existingBl.id;
        }

        // 3. 都没有 → 插入 book_learn
        long bookId = 0;
        // Recovers the book id from a "book:<id>" tag, for example "book:15" gives 15. A missing
        // tag or an unparsable tail such as "book:x" leaves 0, and no row is inserted.
        if (item.sourceVideoId != null && item.sourceVideoId.startsWith("book:")) {
            try { bookId = Long.parseLong(item.sourceVideoId.substring(5)); }
            catch (Exception ignored) {}
        }
        if (bookId <= 0) return 0;
        // learnStatus is set to 2 before insertItem receives the item; the old value is kept so
        // the caller's object can be restored if the insert fails.
        int oldStatus = item.learnStatus;
        item.learnStatus = 2;
        item.bookState = true;
        long newId = bl.insertItem(item, bookId);
        if (newId <= 0) {
            // 插入失败，恢复学习状态
            item.learnStatus = oldStatus;
            return 0;
        }
        item.id = newId;
        return newId;
    }

    /**
     * If the word already exists in words, that id is returned and nothing else changes. Otherwise
     * any book_learn progress is copied, the word is inserted into words, and the book_learn row
     * is then removed.
     */
    public long addWord(WordItem word) {
        if (word == null || word.word == null) return 0;

        long existingId = findWordId(word.word);
        if (existingId > 0) return existingId;

        // 沿用 book_learn 中已有的学习进度
        BookLearnMan bl = BookLearnMan.getInstance(appContext);
        WordItem blSource = null;
        // A book-backed item with an id points directly at its book_learn row; other items are
        // matched by word text.
        if (word.bookState && word.id > 0) {
            blSource = bl.getItemById(word.id);
        } else {
            blSource = bl.findByWord(word.word);
        }
        if (blSource != null) {
            word.learnStatus = blSource.learnStatus;
            word.reviewCount = blSource.reviewCount;
            word.nextReviewTime = blSource.nextReviewTime;
            word.lastLearnDay = blSource.lastLearnDay;
        }

        if (word.videoItem == null) {
            word.videoItem = new com.zenmeria.erguo.expose.EngVideoItem();
        }
        String sv = word.sourceVideoId;
        // Dropping the "book:" tag means that BOOK0_FILTER no longer excludes the new row, so the
        // word counts in countAllWords, countWordsAddedToday and countLearnedWords.
        if (sv != null && sv.startsWith("book:")) sv = null;
        word.sourceVideoId = sv;
        word.bookState = false;
        WordDataMan wb = WordDataMan.getInstance(appContext);
        long newId = wb.insertWord(word);
        // When the insert reports no id, the word is looked up by text, so a row that already
        // exists is still returned.
        if (newId <= 0) {
            newId = findWordId(word.word);
        }
        if (newId > 0) {
            word.id = newId;
            // 已转入 words 表，删除 book_learn 中的记录
            if (blSource != null) {
                bl.removeLearnItem(blSource.id);
            }
        }
        return newId;
    }

    /**
     * Matching is case-insensitive and limited to the current user; the first match is returned,
     * or 0 when none exists.
     */
    public long findWordId(String word) {
        Cursor c = db().rawQuery(
                "SELECT _id, word FROM words WHERE word=? COLLATE NOCASE AND user_id=? LIMIT 1",
                new String[]{word, userId()});
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
            return 0;
        } finally {
            c.close();
        }
    }

    /**
     * 返回单词 id：words 中已有则返回 words._id，
     * 否则插入 book_learn 并返回 book_learn._id
     */
    public long resolveWordId(WordItem item) {
        // When the word already exists in words, that id is returned. Otherwise a book_learn row
        // is inserted, with bookId 0 when the item has no parsable "book:<id>" tag, and whatever
        // insertItem returns is passed back.
        if (item == null || item.word == null) return 0;
        // 已有 words 记录，直接返回
        long v = findWordId(item.word);
        if (v > 0) { item.bookState = false; return v; }
        // 否则插入 book_learn
        long bookId = 0;
        if (item.sourceVideoId != null && item.sourceVideoId.startsWith("book:")) {
            try { bookId = Long.parseLong(item.sourceVideoId.substring(5)); }
            catch (Exception ignored) {}
        }
        item.bookState = true;
        return BookLearnMan.getInstance(appContext).insertItem(item, bookId);
    }

    // ==================== 学习进度统计 ====================

    /** words 表单词总数（不含词书单词）*/
    public int countAllWords() {
        // BOOK0_FILTER tests for NULL explicitly because NOT LIKE on a NULL source_video_id yields
        // NULL, which would drop words that have no source.
        Cursor c = db().rawQuery(
                "SELECT COUNT(*) FROM words WHERE user_id=? AND " + BOOK0_FILTER,
                new String[]{userId()});
        try { return c.moveToFirst() ? c.getInt(0) : 0; } finally { c.close(); }
    }

    /** 词书单词总数 */
    public int countBookWords(long bookId) {
        // Counts the imported rows only; getBookProgress falls back to the book's own word_num
        // when this is 0.
        Cursor c = db().rawQuery(
                "SELECT COUNT(*) FROM book_words WHERE book_id=?",
                new String[]{String.valueOf(bookId)});
        try { return c.moveToFirst() ? c.getInt(0) : 0; } finally { c.close(); }
    }

    /** 今天新增的单词数（create_time >= 今天 00:00:00，不含词书单词）*/
    public int countWordsAddedToday() {
        // Midnight in the device's default time zone, in epoch milliseconds. At 15:30 local time,
        // t is today's 00:00:00.000, and any create_time at or after it counts.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long t = todayStart.getTimeInMillis();
        Cursor c = db().rawQuery(
                "SELECT COUNT(*) FROM words WHERE user_id=? AND " + BOOK0_FILTER + " AND create_time>=?",
                new String[]{userId(), String.valueOf(t)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * words 表中已学单词数（learn_status>=1，不含词书单词）
     */
    public int countLearnedWords() {
        // Any learn_status of 1 or above counts as learned.
        Cursor c = db().rawQuery(
                "SELECT COUNT(*) FROM words WHERE user_id=? AND " + BOOK0_FILTER + " AND learn_status>=1",
                new String[]{userId()});
        try { return c.moveToFirst() ? c.getInt(0) : 0; } finally { c.close(); }
    }

    /**
     * 词书学习进度 [已学, 总数]
     */
    public int[] getBookProgress() {
        // Returns {learned, total}. With no book selected, it reports the user's own words from
        // the words table; otherwise it reports the selected book.
        long bookId = getCurrentBookId();
        if (bookId <= 0) {
            return new int[]{countLearnedWords(), countAllWords()};
        }
        BookItem book = findBook(bookId);
        int total = countBookWords(bookId);
        // Before the words are imported, total falls back to the book record's count. For example,
        // a 3000-word book with nothing imported gives {0, 3000}, because countLearnedBookWords
        // finds no book_words rows.
        if (total == 0 && book != null) {
            total = book.wordNum; // 单词未导入时使用词书记录的单词数
        }
        int learned = countLearnedBookWords(bookId);
        return new int[]{learned, total};
    }

    /**
     * 词书中真正学过的词数（words/book_learn 里 learn_status>=1）
     */
    public int countLearnedBookWords(long bookId) {
        // Uses EXISTS so that each book word counts at most once, even when it is learned in both
        // words and book_learn. Matching is case-insensitive, as in the list queries.
        String self = userId();
        Cursor c = db().rawQuery(
                "SELECT COUNT(*) FROM book_words bw"
                        + " WHERE bw.book_id=?"
                        + " AND (EXISTS(SELECT 1 FROM words w WHERE w.word=bw.word COLLATE NOCASE AND w.user_id=? AND w.learn_status>=1)"
                        + " OR EXISTS(SELECT 1 FROM book_learn bl WHERE bl.word=bw.word COLLATE NOCASE AND bl.user_id=? AND bl.learn_status>=1))",
                new String[]{String.valueOf(bookId), self, self});
        try { return c.moveToFirst() ? c.getInt(0) : 0; } finally { c.close(); }
    }

    // ==================== 工具方法 ====================

    public final BookItem parseBookItem(Cursor c) {
        // Reads columns by name, so the cursor must carry every books column;
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing one. joined is 1 for
        // every book read from the local table.
        BookItem book = new BookItem();
        book.bookId = c.getLong(c.getColumnIndexOrThrow("book_id"));
        book.name = c.getString(c.getColumnIndexOrThrow("name"));
        book.cover = c.getString(c.getColumnIndexOrThrow("cover"));
        book.wordNum = c.getInt(c.getColumnIndexOrThrow("word_num"));
        book.svip = c.getInt(c.getColumnIndexOrThrow("svip"));
        book.learnNum = c.getInt(c.getColumnIndexOrThrow("learn_num"));
        book.gradeTag = c.getString(c.getColumnIndexOrThrow("grade_tag"));
        book.category = c.getString(c.getColumnIndexOrThrow("category"));
        book.isCurrent = c.getInt(c.getColumnIndexOrThrow("is_current"));
        book.downloadStatus = c.getInt(c.getColumnIndexOrThrow("download_status"));
        book.downloadedCount = c.getInt(c.getColumnIndexOrThrow("downloaded_count"));
        book.joined = 1;
        return book;
    }

    /** 按 w_ 前缀列解析结果行 → WordItem (words 表) */
    public final WordItem parseWordItem(Cursor c) {
        WordItem w = new WordItem();
        w.id = c.getLong(c.getColumnIndexOrThrow("w_id"));
        w.word = c.getString(c.getColumnIndexOrThrow("w_word"));
        w.phonetic = c.getString(c.getColumnIndexOrThrow("w_phonetic"));
        w.definition = c.getString(c.getColumnIndexOrThrow("w_definition"));
        w.exampleEn = c.getString(c.getColumnIndexOrThrow("w_example_en"));
        w.exampleZh = c.getString(c.getColumnIndexOrThrow("w_example_zh"));
        w.sourceVideoId = c.getString(c.getColumnIndexOrThrow("w_source_video_id"));
        w.sourceTitle = c.getString(c.getColumnIndexOrThrow("w_source_title"));
        w.learnStatus = c.getInt(c.getColumnIndexOrThrow("w_learn_status"));
        w.reviewCount = c.getInt(c.getColumnIndexOrThrow("w_review_count"));
        w.nextReviewTime = c.getLong(c.getColumnIndexOrThrow("w_next_review"));
        w.createTime = c.getLong(c.getColumnIndexOrThrow("w_create_time"));
        w.updateTime = c.getLong(c.getColumnIndexOrThrow("w_update_time"));
        w.lastLearnDay = c.getString(c.getColumnIndexOrThrow("w_last_day"));
        w.levels = c.getString(c.getColumnIndexOrThrow("w_levels"));
        String json = c.getString(c.getColumnIndexOrThrow("w_video_item"));
        if (json != null) {
            w.videoItem = GsonUtil.fromJsonOrNull(json, EngVideoItem.class);
        }
        w.bookState = false;
        return w;
    }

    /** 按 bl_ 前缀列解析结果行 → WordItem (book_learn 表) */
    public final WordItem parseBookLearnItem(Cursor c) {
        WordItem w = new WordItem();
        w.id = c.getLong(c.getColumnIndexOrThrow("bl_id"));
        w.word = c.getString(c.getColumnIndexOrThrow("bl_word"));
        w.phonetic = c.getString(c.getColumnIndexOrThrow("bl_phonetic"));
        w.definition = c.getString(c.getColumnIndexOrThrow("bl_definition"));
        w.learnStatus = c.getInt(c.getColumnIndexOrThrow("bl_learn_status"));
        w.reviewCount = c.getInt(c.getColumnIndexOrThrow("bl_review_count"));
        w.nextReviewTime = c.getLong(c.getColumnIndexOrThrow("bl_next_review"));
        w.lastLearnDay = c.getString(c.getColumnIndexOrThrow("bl_last_day"));
        w.createTime = c.getLong(c.getColumnIndexOrThrow("bl_create_time"));
        w.updateTime = c.getLong(c.getColumnIndexOrThrow("bl_update_time"));
        w.sourceVideoId = "book:" + c.getLong(c.getColumnIndexOrThrow("bl_book_id"));
        w.bookState = true;
        return w;
    }

    /**
     * Produces an eight-digit year-month-day string, compared as text against lastLearnDay in
     * listWordsToReview. A new formatter is created on each call because SimpleDateFormat
     * instances are not safe to share across threads.
     */
    public final String todayDateKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    public final String toStringOrEmpty(Object val) {
        return val == null ? "" : String.valueOf(val);
    }

    /**
     * Parses through Double and truncates toward zero: "12.7" gives 12 and "-1.5" gives -1.
     * Unparsable input gives 0. Values beyond the int range saturate under Java's narrowing rule,
     * so "1e10" gives 2147483647.
     */
    public final int toInt(Object val) {
        if (val == null) return 0;
        try { return (int) Double.parseDouble(String.valueOf(val)); } catch (Exception e) { return 0; }
    }
}
