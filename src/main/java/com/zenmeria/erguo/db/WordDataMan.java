/*
 * Keeps a per-user vocabulary book in the local SQLite "words" table, plus a "daily_plan" table
 * with a daily new-word target and today's counters. Word queries scope rows by currentUserId(),
 * which is read from UserDataMan on every call. Several list methods merge BookLearnMan items into
 * the results and dedupe them by trimmed, lowercased word text. Review scheduling goes through
 * nextReviewTimeFor, which turns a review count into a future midnight timestamp. Several writes
 * hand the changed word to WordSync, and replaceAllForUser rebuilds a user's rows from remote data
 * while keeping local unsynced rows.
 */
package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tormevex.base.util.GsonUtil;
import com.zenmeria.erguo.DailyPlanNetMan;
import com.zenmeria.erguo.expose.EngVideoItem;
import com.zenmeria.erguo.expose.WordItemWrapper;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 生词本数据管理。
 *
 * 学习状态（learn_status）
 *   0 新词
 *   1 学习中（进入复习队列）
 *   2 已掌握
 */
public class WordDataMan {

    /**
     * Shared instance created by getInstance; volatile so the double-checked locking there
     * publishes a fully constructed object to other threads.
     */
    private static volatile WordDataMan sInstance;

    private final WordDbHelper dbHelper;
    /**
     * Application context, so the long-lived instance never holds on to an Activity passed in by a
     * caller.
     */
    private final Context appContext;

    /**
     * The constructor is public, so callers can build extra instances beside the shared one, and
     * each gets its own WordDbHelper.
     */
    public WordDataMan(Context context) {
        this.appContext = context.getApplicationContext();
        this.dbHelper = new WordDbHelper(appContext);
    }

    /**
     * The first call's context builds the instance; later calls return it and ignore their context
     * argument.
     */
    public static WordDataMan getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WordDataMan.class) {
                if (sInstance == null) {
                    sInstance = new WordDataMan(context);
                }
            }
        }
        return sInstance;
    }

    /** 按 nextReviewTime 升序比较。 */
    public static int compareByNextReviewTime(WordItem first, WordItem second) {
        // Smaller nextReviewTime sorts first, so the word that fell due earliest leads.
        return Long.compare(first.nextReviewTime, second.nextReviewTime);
    }

    /** 按 lastLearnDay 倒序比较，相同时按 createTime 倒序。 */
    public static int compareByLastLearnDayDesc(WordItem first, WordItem second) {
        // A null day becomes the empty string, which compareTo places below any non-empty day, so
        // in this descending order undated items come last.
        String firstDay = first.lastLearnDay == null ? "" : first.lastLearnDay;
        String secondDay = second.lastLearnDay == null ? "" : second.lastLearnDay;
        // Arguments are swapped on purpose (second before first) to get a descending order;
        // yyyyMMdd strings of equal length compare in calendar order.
        int result = secondDay.compareTo(firstDay);
        if (result != 0) {
            return result;
        }
        return Long.compare(second.createTime, first.createTime);
    }

    /** 下次复习时间：按记忆曲线计算（背越久，间隔越长）。 */
    public long nextReviewTimeFor(int reviewCount) {
        // Worked values: reviewCount 1 gives tomorrow's midnight, 3 gives midnight four days
        // ahead, and 0, negatives or 5 and above all fall to 15 days.
        int offsetDays;
        switch (reviewCount) {
            case 1:  offsetDays = 1;  break;
            case 2:  offsetDays = 2;  break;
            case 3:  offsetDays = 4;  break;
            case 4:  offsetDays = 7;  break;
            default: offsetDays = 15; break; // 其他次数
        }
        return startOfDayOffset(offsetDays);
    }

    /**
     * Truncates the current local time to midnight and then moves by whole calendar days;
     * dayOffset 0 is today's midnight and negative values go back.
     */
    public long startOfDayOffset(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, dayOffset);
        return c.getTimeInMillis();
    }

    /** 今天结束时间（复习队列基准）。 */
    public long endOfToday() {
        // The last millisecond of today in the device time zone; a due time anywhere within today
        // is less than or equal to it.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    // ========== 查询 ==========

    public String getToday() { return today(); }

    public String getUserId() { return currentUserId(); }

    /**
     * Exposes the writable database so callers can run their own statements on the same helper.
     */
    public SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }

    /** 获取复习队列（learn_status=1，今天结束前到期，且今天未学过），合并 BookLearnMan 的到期词，最多 limit 条。 */
    public List<WordItem> getDueReviewWords(int limit) {
        // Day string used to leave out words already studied today, so a word is not served twice
        // in one day.
        String today = today();
        // The bound is end of today rather than now, so a word due later today already counts as
        // due.
        long now = endOfToday();

        // 1. words 表中到期的词
        List<WordItem> list = new ArrayList<>();
        // The database applies the limit here and BookLearnMan applies its own, so up to twice the
        // limit can come together before the trim below.
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "words", null,
                "user_id = ? AND learn_status = 1 AND next_review_time <= ? " +
                "AND (lastLearnDay IS NULL   OR lastLearnDay != ?)",
                new String[]{currentUserId(), String.valueOf(now), today}, null, null, "next_review_time ASC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToItem(cursor));
            }
        } finally {
            cursor.close();
        }

        // 2. BookLearnMan 中到期的词
        List<WordItem> bookList =
                BookLearnMan.getInstance(appContext).getDueItems(limit);
        // The merge is sorted and trimmed only when BookLearnMan returned items; otherwise the
        // list keeps the database's next_review_time ASC order.
        if (!bookList.isEmpty()) {
            list.addAll(bookList);
            Collections.sort(list, WordDataMan::compareByNextReviewTime);
            // Example with limit 10: eight rows plus five book items give thirteen, sorted by next
            // review time and cut to the first ten.
            if (list.size() > limit) {
                list = new ArrayList<>(list.subList(0, limit));
            }
        }
        return list;
    }

    /** 获取新词队列（learn_status=0，且今天未学过），按加入时间升序，最多 limit 条。 */
    public List<WordItem> getUnlearnedWords(int limit) {
        // Words with learn_status 0 that were not touched today, oldest additions first, so new
        // words are served in the order they were added.
        String today = today();
        List<WordItem> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "words", null,
                "user_id = ? AND learn_status = 0 "
                + "AND (lastLearnDay IS NULL   OR lastLearnDay != ?)",
                new String[]{currentUserId(), today}, null, null, "create_time ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToItem(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 今天加入生词本的单词数 */
    public int countCreatedToday() {
        // Start of today in local time; the end is start plus 24 hours minus one millisecond, an
        // inclusive range for the create_time BETWEEN-style check.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        long end = start + 24 * 60 * 60 * 1000 - 1;
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM words WHERE user_id = ? AND create_time >= ? AND create_time <= ?",
                new String[]{currentUserId(), String.valueOf(start), String.valueOf(end)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** 每日计划的新词数，无记录时为 10。 */
    public int getDailyCount() {
        // Only the first matching daily_plan row is read (limit "1"); 10 is returned when there is
        // no row.
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "daily_plan", new String[]{"daily_count"},
                getUserWhereClause(), getUserWhereArgs(), null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 10;
        } finally {
            cursor.close();
        }
    }

    /** 获取今日已完成的计划数 order:[0]=新词, [1]=复习 */
    public int[] getTodayPlanCounts() {
        String today = today();
        // The counters are read only if plan_date equals today; a row left from an earlier day
        // reads as {0, 0}.
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "daily_plan",
                new String[]{"today_new", "today_review", "plan_date"},
                getUserWhereClause(),
                getUserWhereArgs(), null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                String date = cursor.getString(2);
                int todayNew = today.equals(date) ? cursor.getInt(0) : 0;
                int todayRev = today.equals(date) ? cursor.getInt(1) : 0;
                return new int[]{todayNew, todayRev};
            }
        } finally {
            cursor.close();
        }
        return new int[]{0, 0};
    }

    /** 返回学过的全部生词（合并 BookLearnMan 学习中的词），按 lastLearnDay 倒序，相同则按 create_time 倒序。 */
    public List<WordItem> getAllWords() {
        // 1. words 表中学过的词
        List<WordItem> words = new ArrayList<>();
        // The database sorts these rows, but the merged list is sorted again below once book items
        // join.
        Cursor cursor = dbHelper.getReadableDatabase().query("words", null,
                "user_id = ? AND learn_status >= 1",
                new String[]{currentUserId()}, null, null, "lastLearnDay DESC, create_time DESC");
        try {
            while (cursor.moveToNext()) {
                words.add(cursorToItem(cursor));
            }
        } finally {
            cursor.close();
        }

        // 2. BookLearnMan 中学习中的词
        Map<String, WordItem> merged = new LinkedHashMap<>();
        putAllByWord(merged, words);
        putAllByWord(merged, BookLearnMan.getInstance(appContext).getLearningItems());

        List<WordItem> result = new ArrayList<>(merged.values());
        // Re-sort because the appended book items break the order; the comparator mirrors the SQL
        // ORDER BY lastLearnDay DESC, create_time DESC.
        Collections.sort(result, WordDataMan::compareByLastLearnDayDesc);
        return result;
    }

    /** 按单词小写文本去重，保留先出现的条目。 */
    public static void putAllByWord(Map<String, WordItem> target, List<WordItem> items) {
        for (WordItem it : items) {
            // Null items and null words are skipped, and a word that is blank after trim is never
            // used as a key.
            if (it == null || it.word == null) continue;
            // Locale.ROOT keeps the lowercasing independent of the device language, so keys match
            // across locales.
            String k = it.word.trim().toLowerCase(Locale.ROOT);
            if (!k.isEmpty() && !target.containsKey(k)) {
                target.put(k, it);
            }
        }
    }

    /** 按学习日期查询 words 表中当天学习过的生词。 */
    public List<WordItem> getWordsLearnedOn(String day) {
        // The day must match the stored lastLearnDay string exactly, so callers pass the yyyyMMdd
        // form produced by today().
        return queryWords("user_id = ? AND learn_status >= 1 AND lastLearnDay = ?",
                new String[]{currentUserId(), day}, "create_time DESC");
    }

    /** 查询 [minDay, maxDay] 内所有"学习过"的天数集合（words + book_learn 的 lastLearnDay）。 */
    public java.util.Set<Integer> getLearnDaysInRange(String userId, int minDay, int maxDay) {
        java.util.Set<Integer> out = new java.util.HashSet<>();
        // UNION merges the day values of both tables without duplicates; each distinct day is then
        // filtered to the range.
        String sql = "SELECT d FROM (SELECT lastLearnDay AS d FROM words WHERE user_id=? " +
                "UNION SELECT lastLearnDay AS d FROM book_learn WHERE user_id=?) " +
                "WHERE d>=? AND d<=?";
        Cursor c = dbHelper.getReadableDatabase().rawQuery(sql,
                new String[]{userId, userId, String.valueOf(minDay), String.valueOf(maxDay)});
        try {
            while (c.moveToNext()) {
                String s = c.getString(0);
                if (s == null) continue;
                // Days that are not whole numbers are skipped, so the set holds only parsed
                // integers within the range.
                try { out.add(Integer.parseInt(s)); } catch (Exception ignore) {}
            }
        } finally { c.close(); }
        return out;
    }

    /** 跨 words + book_learn 的某天去重学习单词数（按 word 文本去重，避免同词多学累加）。 */
    public int countWordsLearnedOn(String userId, int day) {
        // UNION of trimmed, lowercased word text, so a word present in both tables on the same
        // day, or written with different case, is counted once.
        String sql = "SELECT COUNT(*) FROM (" +
                "SELECT LOWER(TRIM(word)) AS w FROM words WHERE user_id=? AND lastLearnDay=? " +
                "UNION SELECT LOWER(TRIM(word)) AS w FROM book_learn WHERE user_id=? AND lastLearnDay=? )";
        Cursor c = dbHelper.getReadableDatabase().rawQuery(sql,
                new String[]{userId, String.valueOf(day), userId, String.valueOf(day)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally { c.close(); }
    }

    /** 批量查询 [minDay, maxDay] 内每日学习词数（合并 words 与 book_learn 表），单次查询。 */
    public Map<Integer, Integer> getDailyLearnCounts(String userId, int minDay, int maxDay) {
        Map<Integer, Integer> res = new HashMap<>();
        // Rows are deduped on the (day, word) pair before GROUP BY, so each day's count is the
        // number of distinct words studied that day across both tables.
        String sql = "SELECT d,COUNT(*) FROM (" +
                "SELECT lastLearnDay AS d,LOWER(TRIM(word)) AS w FROM words WHERE user_id=? " +
                "UNION SELECT lastLearnDay AS d,LOWER(TRIM(word)) AS w FROM book_learn WHERE user_id=? ) " +
                "WHERE d>=? AND d<=? GROUP BY d";
        Cursor c = dbHelper.getReadableDatabase().rawQuery(sql,
                new String[]{userId, userId, String.valueOf(minDay), String.valueOf(maxDay)});
        try {
            while (c.moveToNext()) {
                // The day column is read as a string and parsed; rows whose day cannot be parsed
                // are skipped, not counted.
                try { res.put(Integer.parseInt(c.getString(0)), c.getInt(1)); } catch (Exception ignore) {}
            }
        } finally {
            c.close();
        }
        return res;
    }

    /**
     * Pages newest first; _id DESC breaks create_time ties so pages do not overlap. Example:
     * offset 20, limit 10 gives the clause "10 OFFSET 20", rows 21 to 30.
     */
    public List<WordItem> getWordsPage(int offset, int limit) {
        List<WordItem> list = new ArrayList<>();
        // A negative offset or a non-positive limit returns an empty list without touching the
        // database.
        if (offset < 0 || limit <= 0) return list;
        String limitClause = limit + " OFFSET " + offset;
        Cursor cursor = dbHelper.getReadableDatabase().query("words", null,
                "user_id=?", new String[]{currentUserId()}, null, null,
                "create_time DESC, _id DESC", limitClause);
        try {
            while (cursor.moveToNext()) list.add(cursorToItem(cursor));
        } finally {
            cursor.close();
        }
        return list;
    }

    public int countAllWords() {
        return countWords("user_id=?", new String[]{currentUserId()});
    }

    public int countMastered() {
        return countWords("user_id=? AND learn_status=?",
                new String[]{currentUserId(), String.valueOf(2)});
    }

    /** 某天学过的生词（合并 words 表与 BookLearnMan），按单词文本去重。 */
    public List<WordItem> getWordsForDay(String day) {
        // Null or blank day gives an empty list; otherwise the trimmed day is used for both
        // sources.
        if (day == null || day.trim().isEmpty()) return new ArrayList<>();
        String d = day.trim();
        Map<String, WordItem> merged = new LinkedHashMap<>();
        List<WordItem> inWords = getWordsLearnedOn(d);
        List<WordItem> inBook = BookLearnMan.getInstance(appContext).getItemsByDay(d);
        // Words-table items go in first, so on equal word text they are kept over the BookLearnMan
        // item.
        for (WordItem w : inWords) putByWord(merged, w);
        for (WordItem b : inBook) putByWord(merged, b);
        return new ArrayList<>(merged.values());
    }

    /** Puts WordItem (id>0) by lowercased word text, deduped. */
    public static void putByWord(Map<String, WordItem> target, WordItem it) {
        // Unlike putAllByWord, this also drops items whose id is zero or negative, so unsaved
        // items never enter the map.
        if (it == null || it.id <= 0 || it.word == null) return;
        String k = it.word.trim().toLowerCase(Locale.ROOT);
        if (!k.isEmpty() && !target.containsKey(k)) target.put(k, it);
    }

    /** Key id: negated for book items, so they don't collide with word ids. */
    public static long getKeyId(WordItem w) {
        if (w == null) return 0;
        // Example: a book item with id 7 gets key -7 and a words-table item with id 7 keeps 7;
        // getWordByKeyId reverses this mapping.
        return w.bookState ? -w.id : w.id;
    }

    /** Returns WordItem matching word text, or null. */
    public WordItem findWordByText(String word) {
        if (word == null) return null;
        // Exact, case-sensitive match on the stored text; only the first matching row is returned.
        Cursor cursor = dbHelper.getReadableDatabase().query("words", null,
                "word=? AND user_id=?", new String[]{word, currentUserId()},
                null, null, null, "1");
        try {
            if (cursor.moveToFirst()) return cursorToItem(cursor);
        } finally { cursor.close(); }
        return null;
    }

    /** 指定用户在 [start, end] 时间内加入的单词数。 */
    public int countCreatedBetween(String userId, long start, long end) {
        // Same count as countCreatedToday, but for any user and a caller-chosen inclusive time
        // range.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM words WHERE user_id = ? AND create_time >= ? AND create_time <= ?",
                new String[]{userId, String.valueOf(start), String.valueOf(end)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 返回连续学习天数（最多 365 天）。
     * 从今天往前数，今天没有学习时从昨天开始计；遇到某天无学习即终止。
     */
    public int getContinuousStudyDays() {
        // Uses the same yyyyMMdd format as today(), so these strings compare equal to stored
        // lastLearnDay values.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        int c = 0;
        String uid = currentUserId();
        // At most 365 days are examined, and only the words table is consulted for each day.
        for (int i = 0; i < 365; i++) {
            String day = sdf.format(cal.getTime());
            boolean has;
            Cursor cursor = dbHelper.getReadableDatabase().query(
                    "words", new String[]{"COUNT(*)"},
                    "user_id = ? AND lastLearnDay = ?", new String[]{uid, day}, null, null, null);
            try {
                has = cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
            if (!has) {
                // An empty today is skipped once and does not break the streak. Example: nothing
                // today, rows yesterday and the day before, none three days ago, gives 2.
                if (i == 0) {
                    cal.add(Calendar.DAY_OF_YEAR, -1);
                    continue;
                }
                break;
            }
            c++;
            cal.add(Calendar.DAY_OF_YEAR, -1);
        }
        return c;
    }

    /** 按来源视频统计指定用户的生词数。 */
    public Map<String, Integer> countWordsPerVideo(String userId) {
        HashMap<String, Integer> result = new HashMap<>();
        // GROUP BY source_video_id gives one count per video; the null-video group is read but
        // left out of the map.
        Cursor c = dbHelper.getReadableDatabase().query("words",
                new String[]{"source_video_id", "COUNT(*) AS cnt"},
                "user_id=?", new String[]{userId},
                "source_video_id", null, null);
        try {
            while (c.moveToNext()) {
                String videoId = c.getString(0);
                int cnt = c.getInt(1);
                if (videoId != null) result.put(videoId, cnt);
            }
        } finally { c.close(); }
        return result;
    }

    /** 查询当前用户在指定视频中的单词小写集合。 */
    public java.util.Set<String> getWordSetForVideo(String videoId) {
        java.util.Set<String> result = new java.util.HashSet<>();
        Cursor c = dbHelper.getReadableDatabase().query("words",
                new String[]{"word"}, "user_id=? AND source_video_id=?",
                new String[]{currentUserId(), videoId}, null, null, null);
        try {
            while (c.moveToNext()) {
                String w = c.getString(0);
                // Lowercasing uses the default locale here, unlike the Locale.ROOT keys in
                // putAllByWord.
                if (w != null) result.add(w.toLowerCase());
            }
        } finally { c.close(); }
        return result;
    }

    /** 查询指定用户的全部生词。 */
    public List<WordItem> getWordsForUser(String userId) {
        return queryWords("user_id=?", new String[]{userId}, "create_time DESC");
    }

    public List<WordItem> getWordsByUserAndVideo(String userId, String videoId) {
        return queryWords("user_id=? AND source_video_id=?",
                new String[]{userId, videoId}, "create_time DESC");
    }

    /** 查询当前用户在指定视频下的生词。 */
    public List<WordItem> getWordsByVideo(String videoId) {
        return queryWords("user_id=? AND source_video_id=?",
                new String[]{currentUserId(), videoId}, "create_time DESC");
    }

    /**
     * Shared COUNT(*) helper on the words table; returns 0 if the cursor has no row.
     */
    public final int countWords(String where, String[] args) {
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "words", new String[]{"COUNT(*)"}, where, args, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Shared list helper; each row goes through cursorToItem, so the cursor must carry every
     * column that method reads with getColumnIndexOrThrow.
     */
    public final List<WordItem> queryWords(String where, String[] args, String orderBy) {
        List<WordItem> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "words", null, where, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToItem(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 通过单词文本查询生词是否已存在（大小写敏感）。
     */
    public boolean existsWord(String word) {
        // True when any row matches; it counts rows but reads no columns.
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "words", new String[]{"_id"}, "word=? AND user_id=?",
                new String[]{word, currentUserId()}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** 今日计划计数加一（复习或新词），并同步每日计划。 */
    public void updateDailyPlan(boolean isNewWord) {
        String today = today();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Reads only the first daily_plan row for this user; the insert branch below runs when
        // none exists.
        Cursor c = db.query("daily_plan", new String[]{"_id", "today_new", "today_review", "plan_date", "daily_count"},
                getUserWhereClause(), getUserWhereArgs(), null, null, null, "1");
        ContentValues values = new ContentValues();
        // plan_date and update_time are set on both branches, so the stored row is stamped with
        // today after every call.
        values.put("plan_date", today);
        values.put("update_time", System.currentTimeMillis());
        try {
            if (c.moveToFirst()) {
                // 读当前计数
                String date = c.getString(3);
                // Counters from an earlier day start again at 0 before the increment, so a new
                // day's count begins at 1.
                int currentNew = today.equals(date) ? c.getInt(1) : 0;
                int currentReview = today.equals(date) ? c.getInt(2) : 0;
                // daily_count is copied back unchanged, so this method never alters the daily
                // target.
                int currentDaily = c.getInt(4);
                if (isNewWord) {
                    values.put("today_review", currentReview + 1);
                    values.put("today_new", currentNew);
                } else {
                    values.put("today_new", currentNew + 1);
                    values.put("today_review", currentReview);
                }
                values.put("daily_count", currentDaily);
                db.update("daily_plan", values, getUserWhereClause(), getUserWhereArgs());
            } else {
                // 第一次创建
                if (isNewWord) values.put("today_review", 1);
                else values.put("today_new", 1);
                // A dash-free random UUID gives the new row a client identity, as the other
                // daily_plan insert paths do.
                values.put("client_uuid", java.util.UUID.randomUUID().toString().replace("-",""));
                values.put("user_id", currentUserId());
                db.insert("daily_plan", null, values);
            }
        } finally {
            c.close();
        }
        // Runs after the cursor is closed, so the sync reads the row just written.
        syncDailyPlan();
    }

    public final String currentUserId() {
        // Null id maps to the empty string, so query arguments are never null and a signed-out
        // state is the "" user.
        String id = UserDataMan.getUserDataMan().getUserId();
        return id == null ? "" : id;
    }

    /** user_id 过滤子句（已登录返回 "user_id=?"，未登录返回 null）。 */
    public final String getUserWhereClause() {
        // With an empty id both the clause and the args are null, so daily_plan reads, updates and
        // sync are then not filtered by user.
        return currentUserId().length() > 0 ? "user_id=?" : null;
    }

    public final String[] getUserWhereArgs() {
        if (currentUserId().length() > 0) {
            return new String[]{currentUserId()};
        }
        return null;
    }

    /** 同步每日计划到云端。 */
    public final void syncDailyPlan() {
        // Any failure, in the query or in DailyPlanNetMan, is swallowed, so callers' local writes
        // are never rolled back or interrupted by sync.
        try {
            Cursor c = dbHelper.getReadableDatabase().query("daily_plan",
                    new String[]{"daily_count", "today_new", "today_review", "plan_date"},
                    getUserWhereClause(), getUserWhereArgs(), null, null, null, "1");
            try {
                if (c.moveToFirst()) {
                    // The arguments passed in order are plan_date, daily_count, today_new and
                    // today_review.
                    DailyPlanNetMan.getInstance().savePlan(appContext,
                            c.getString(3), c.getInt(0), c.getInt(1), c.getInt(2));
                }
            } finally { c.close(); }
        } catch (Exception ignored) {}
    }

    public final String today() {
        // A new formatter on each call, since SimpleDateFormat instances are not safe to share
        // across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sdf.format(new Date());
    }

    /** 设置每日计划的新词数，并同步每日计划。 */
    public void setDailyCount(int dailyCount) {
        String today = today();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query("daily_plan", new String[]{"_id", "today_new", "today_review", "plan_date"},
                getUserWhereClause(), getUserWhereArgs(), null, null, null, "1");
        try {
            if (c.moveToFirst()) {
                String date = c.getString(3);
                if (today.equals(date)) c.getInt(1);
                if (today.equals(date)) c.getInt(2);
                ContentValues values = new ContentValues();
                values.put("daily_count", dailyCount);
                values.put("update_time", System.currentTimeMillis());
                values.put("plan_date", today);
                // When the row's plan_date is an earlier day, the counters are reset to 0 together
                // with moving plan_date to today.
                if (!today.equals(date)) {
                    values.put("today_new", 0);
                    values.put("today_review", 0);
                }
                db.update("daily_plan", values, getUserWhereClause(), getUserWhereArgs());
            } else {
                ContentValues values = new ContentValues();
                values.put("daily_count", dailyCount);
                values.put("plan_date", today);
                values.put("client_uuid", UUID.randomUUID().toString().replace("-", ""));
                values.put("user_id", currentUserId());
                db.insert("daily_plan", null, values);
            }
        } finally {
            c.close();
        }
        syncDailyPlan();
    }

    /** 写入云端的每日计划；日期不是今天时今日计数清零。 */
    public void upsertDailyPlan(String date, int dailyCount, int todayNew, int todayReview) {
        // Anything other than an 8-character date string is ignored and nothing is written.
        if (date == null || date.length() != 8) return;
        String today = today();
        boolean isToday = today.equals(date);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // A non-positive dailyCount is stored as 10, the same default getDailyCount reports when
        // there is no row.
        values.put("daily_count", dailyCount > 0 ? dailyCount : 10);
        values.put("today_new", isToday ? todayNew : 0);
        values.put("today_review", isToday ? todayReview : 0);
        // The row is stamped with today in both cases; when the incoming date differs, the
        // counters above are zeroed, so the stored values always describe today.
        values.put("plan_date", today);
        values.put("update_time", System.currentTimeMillis());
        // sync_status 1 marks the row as matching the remote copy it came from; no syncDailyPlan
        // call follows.
        values.put("sync_status", 1);
        Cursor c = db.query("daily_plan", new String[]{"_id"},
                getUserWhereClause(), getUserWhereArgs(), null, null, null, "1");
        boolean exists;
        try {
            exists = c.moveToFirst();
        } finally {
            c.close();
        }
        if (exists) {
            db.update("daily_plan", values,
                    getUserWhereClause(), getUserWhereArgs());
        } else {
            values.put("client_uuid", java.util.UUID.randomUUID().toString().replace("-",""));
            values.put("user_id", currentUserId());
            db.insert("daily_plan", null, values);
        }
    }

    public WordItem getWordRow(long id) {
        // Also filters by the current user, so an id that belongs to another user returns null.
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "words", null, "_id=? AND user_id=?",
                new String[]{String.valueOf(id), currentUserId()}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursorToItem(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /** 按 key id 取单词：负数取 BookLearnMan 条目，否则取 words 表行。 */
    public WordItem getWordByKeyId(long keyId) {
        // Negative keys come from getKeyId for book items and are negated back before lookup; zero
        // or positive keys read the words table.
        if (keyId < 0) {
            return BookLearnMan.getInstance(appContext).getItemById(-keyId);
        }
        return getWordRow(keyId);
    }

    /** 按 id 删除当前用户的单词。 */
    public int deleteWordById(long id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete("words", "_id=? AND user_id=?",
                new String[]{String.valueOf(id), currentUserId()});
    }

    /** 按单词文本删除单词，并推送删除到云端。 */
    public int removeWordByText(String word) {
        // The row is looked up before deleting, so its source video id can still go out with the
        // remote delete; an empty string is sent when no row matched.
        WordItem w = findWordByText(word);
        int remain = deleteWord(word);
        com.zenmeria.erguo.WordSync.pushDelete(appContext, word, w == null ? "" : w.sourceVideoId);
        return remain;
    }

    /** 按单词文本删除当前用户的单词。 */
    public int deleteWord(String word) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete("words", "word=? AND user_id=?",
                new String[]{word, currentUserId()});
    }

    /** 按单词文本批量删除指定用户的单词。返回删除条数。 */
    public int deleteWordsByText(List<String> words, String userId) {
        if (words == null || words.isEmpty()) return 0;
        // Duplicates are dropped while keeping order, so the number of placeholders equals the
        // number of distinct words.
        LinkedHashSet<String> distinct = new LinkedHashSet<>(words);
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < distinct.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        List<String> args = new ArrayList<>(distinct);
        args.add(userId);
        // Example: words [a, b, a] give "word IN (?,?) AND user_id=?" with args {a, b, userId}.
        String where = "word IN (" + placeholders + ") AND user_id=?";
        return dbHelper.getWritableDatabase().delete("words", where, args.toArray(new String[0]));
    }

    /** 删除全部单词（清空当前用户生词本，user_id 隔离）。返回删除条数。 */
    public int deleteAllWords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete("words", "user_id=?", new String[]{currentUserId()});
    }

    /** 批量删除（user_id 隔离，事务保证原子性）。返回删除条数。 */
    public int deleteWordsByIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) return 0;
        StringBuilder ph = new StringBuilder();
        // One slot per id plus a last slot for the user id. Example: ids [5, 9] give "_id IN (?,?)
        // AND user_id=?" with {"5", "9", uid}.
        String[] args = new String[ids.size() + 1];
        for (int i = 0; i < ids.size(); i++) {
            ph.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        args[ids.size()] = currentUserId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int n = db.delete("words", "_id IN (" + ph + ") AND user_id=?", args);
            // Marked successful only after the delete returns; an exception skips this and
            // endTransaction rolls back.
            db.setTransactionSuccessful();
            return n;
        } finally {
            db.endTransaction();
        }
    }

    /** 按关键字搜索生词（当前用户）：匹配 word 主词 或 definition 释义。 */
    public List<WordItem> searchWords(String keyword) {
        // The keyword is wrapped in % on both sides, and any % or _ inside the keyword also act as
        // LIKE wildcards.
        return queryWords("user_id=? AND (word LIKE ? OR definition LIKE ?)",
                new String[]{currentUserId(), "%" + keyword + "%", "%" + keyword + "%"},
                "create_time DESC");
    }

    /** 按精确学习状态获取单词。 */
    public List<WordItem> getWordsByStatus(String userId, int status) {
        return queryWords("user_id=? AND learn_status=?",
                new String[]{userId, String.valueOf(status)}, "create_time DESC");
    }

    /** 更新单词学习状态，并推送到云端。 */
    public int updateLearnStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put("learn_status", status);
        values.put("update_time", System.currentTimeMillis());
        // The update and the push happen in sequence; the push is made even when no row matched.
        int ret = dbHelper.getWritableDatabase().update("words", values,
                "_id=? AND user_id=?", new String[]{String.valueOf(id), currentUserId()});
        com.zenmeria.erguo.WordSync.pushWordById(appContext, id);
        return ret;
    }

    /** 更新单词等级，并推送到云端。 */
    public int updateLevels(long id, String levels) {
        ContentValues values = new ContentValues();
        values.put("levels", levels);
        values.put("update_time", System.currentTimeMillis());
        int ret = dbHelper.getWritableDatabase().update("words", values,
                "_id=? AND user_id=?", new String[]{String.valueOf(id), currentUserId()});
        com.zenmeria.erguo.WordSync.pushWordById(appContext, id);
        return ret;
    }

    /** 更新单个单词（user_id 隔离）。 */
    public int updateWord(WordItem item) {
        // Set before toValues, so the check there for an update_time above 0 keeps this time
        // instead of replacing it.
        item.updateTime = System.currentTimeMillis();
        ContentValues values = toValues(item);
        // The row keeps the client_uuid it was created with, its identity when synced.
        values.remove("client_uuid");
        return dbHelper.getWritableDatabase().update("words",
                values, "_id=? AND user_id=?",
                new String[]{String.valueOf(item.id), currentUserId()});
    }

    /**
     * 标记为学习中并记录今天为学习日；下次复习时间未到时保持不变。
     */
    public void markWordLearned(long id) {
        // Needs the current row for its review count and next review time; an unknown id or
        // another user's id does nothing.
        WordItem word = getWordRow(id);
        if (word == null) return;
        String today = today();
        // A review date still in the future is left as it is; only a due or past date is moved
        // forward.
        boolean noTimeTick = word.nextReviewTime > System.currentTimeMillis();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("learn_status", 1);
        values.put("lastLearnDay", today);
        values.put("update_time", System.currentTimeMillis());
        if (!noTimeTick) {
            int rc = word.reviewCount;
            // A review count of 0 is treated as 1, so a fresh word is scheduled for tomorrow's
            // midnight.
            values.put("next_review_time", nextReviewTimeFor(rc > 0 ? rc : 1));
        }
        db.update("words", values, "_id=? AND user_id=?",
                new String[]{String.valueOf(id), currentUserId()});
        com.zenmeria.erguo.WordSync.pushWordById(appContext, id);
    }

    /**
     * 标记学习过：bookState 条目交给 BookLearnMan，其余走 markWordLearned。
     */
    public void markItemLearned(WordItem item) {
        // Items without a positive id are ignored; bookState picks BookLearnMan or the words
        // table.
        if (item == null || item.id <= 0) return;
        if (item.bookState) {
            BookLearnMan.getInstance(appContext).markLearning(item.id);
        } else {
            markWordLearned(item.id);
        }
    }

    /**
     * 复习计数加一；达到 3 次时转为学习中、安排下次复习并清零计数。返回是否达到 3 次。
     */
    public boolean recordReview(long id) {
        WordItem word = getWordRow(id);
        if (word == null) return false;
        // Example: review_count 2 becomes 3, which sets learn_status 1, schedules four days ahead,
        // stores review_count 0 and returns true; from 0 it only stores 1.
        int newRc = word.reviewCount + 1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("review_count", newRc);
        values.put("update_time", System.currentTimeMillis());
        values.put("lastLearnDay", today());
        boolean justFinished = false;
        if (newRc >= 3) {
            values.put("learn_status", 1);
            values.put("next_review_time", nextReviewTimeFor(newRc));
            // Overwrites the review_count put above, so a completed round restarts the count from
            // 0.
            values.put("review_count", 0);
            justFinished = true;
        }
        db.update("words", values, "_id=? AND user_id=?",
                new String[]{String.valueOf(id), currentUserId()});
        com.zenmeria.erguo.WordSync.pushWordById(appContext, id);
        return justFinished;
    }

    /**
     * 复习计数加一并推进下次复习时间（5 次及以上为已掌握），推送到云端。返回更新行数。
     */
    public int advanceReview(long id) {
        WordItem word = getWordRow(id);
        if (word == null) return 0;
        // Example: review_count 4 becomes 5, giving learn_status 2 and midnight fifteen days
        // ahead; 1 becomes 2, giving status 1 and two days ahead.
        int newRc = word.reviewCount + 1;
        long next = nextReviewTimeFor(newRc);
        int newStatus = newRc >= 5 ? 2 : 1;
        ContentValues values = new ContentValues();
        values.put("review_count", newRc);
        values.put("next_review_time", next);
        values.put("learn_status", newStatus);
        values.put("update_time", System.currentTimeMillis());
        values.put("lastLearnDay", today());
        int ret = dbHelper.getWritableDatabase().update("words", values,
                "_id=? AND user_id=?", new String[]{String.valueOf(id), currentUserId()});
        com.zenmeria.erguo.WordSync.pushWordById(appContext, id);
        return ret;
    }

    /**
     * Returns true iff every word in list already has a database row (user_id=userId).
     * For empty list: returns true.
     */
    public boolean hasAllWords(List<String> words, String userId) {
        // A null or empty list counts as all present and needs no query.
        if (words == null || words.isEmpty()) return true;
        java.util.LinkedHashSet<String> distinct = new java.util.LinkedHashSet<>(words);
        // 1 query instead of N
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < distinct.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        java.util.List<String> args = new java.util.ArrayList<>(distinct);
        args.add(userId);
        String sql = "word IN (" + placeholders + ") AND user_id=?";
        Cursor c = dbHelper.getReadableDatabase().query("words",
                new String[]{"COUNT(DISTINCT word)"}, sql,
                args.toArray(new String[0]), null, null, null);
        try {
            if (!c.moveToFirst()) return false;
            int distinctCount = c.getInt(0);
            // COUNT(DISTINCT word) over the distinct inputs. Example: [a, b, a] needs at least 2;
            // if only a exists the count is 1 and the result is false.
            return distinctCount >= distinct.size();
        } finally {
            c.close();
        }
    }

    /** 将当前用户的这些单词标记为 sync_status=1。 */
    public void markAllSynced(java.util.List<String> words) {
        if (words == null || words.isEmpty()) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All per-word updates share one transaction, so they commit together.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("sync_status", 1);
            String uid = currentUserId();
            for (String word : words) {
                if (word == null) continue;
                db.update("words", values, "word=? AND user_id=?",
                        new String[]{word, uid});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 插入单词并推送到云端。 */
    public long insertAndPush(WordItem word) {
        // The word is pushed even when the insert was ignored as a conflict.
        long id = insertWord(word);
        com.zenmeria.erguo.WordSync.pushWord(appContext, word);
        return id;
    }

    /** 插入单词，已存在时忽略。 */
    public long insertWord(WordItem word) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With CONFLICT_IGNORE a conflicting row is left alone and -1 is returned.
        return db.insertWithOnConflict("words", null, toValues(word), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 记录复习结果：答对时复习次数加一并推进下次复习时间（5 次及以上为已掌握），答错时置为学习中。
     */
    public void recordReviewResult(long id, boolean isCorrect) {
        String today = today();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("lastLearnDay", today);
        values.put("update_time", System.currentTimeMillis());
        if (isCorrect) {
            // A correct answer on an unknown id still stamps lastLearnDay and update_time; review
            // fields change only when the row exists.
            WordItem word = getWordRow(id);
            if (word != null) {
                int newRc = word.reviewCount + 1;
                long next = nextReviewTimeFor(newRc);
                int newStatus = newRc >= 5 ? 2 : 1;
                values.put("review_count", newRc);
                values.put("next_review_time", next);
                values.put("learn_status", newStatus);
            }
        } else {
            // A wrong answer leaves review_count and next_review_time as they are.
            values.put("learn_status", 1);  // 错了重置为"学习中"
        }
        db.update("words", values, "_id=? AND user_id=?",
                new String[]{String.valueOf(id), currentUserId()});
    }

    /**
     * 记录复习结果。答对：推进 next_review_time；
     * 答错：重置为学习中+lastLearnDay=今天、next_review_time 不变。
     */
    public void recordReviewItem(WordItem item, boolean isCorrect) {
        if (item == null || item.id <= 0) return;
        if (item.bookState) {
            // Book items go to BookLearnMan: markReviewed when correct, markLearned when wrong.
            if (isCorrect) BookLearnMan.getInstance(appContext).markReviewed(item.id);
            else BookLearnMan.getInstance(appContext).markLearned(item.id);
        } else {
            recordReviewResult(item.id, isCorrect);
        }
    }

    /** 将当前用户的该单词标记为 sync_status=1。 */
    public void markWordSynced(String word) {
        if (word == null) return;
        ContentValues values = new ContentValues();
        values.put("sync_status", 1);
        dbHelper.getWritableDatabase().update("words", values,
                "word=? AND user_id=?", new String[]{word, currentUserId()});
    }

    // ========== Cursor 转换 ==========

    public final WordItem cursorToItem(Cursor cursor) {
        WordItem w = new WordItem();
        // getColumnIndexOrThrow makes these columns required; a cursor missing any of them throws
        // IllegalArgumentException.
        w.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        w.word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
        w.phonetic = cursor.getString(cursor.getColumnIndexOrThrow("phonetic"));
        w.definition = cursor.getString(cursor.getColumnIndexOrThrow("definition"));
        w.exampleEn = cursor.getString(cursor.getColumnIndexOrThrow("example_en"));
        w.exampleZh = cursor.getString(cursor.getColumnIndexOrThrow("example_zh"));
        w.sourceVideoId = cursor.getString(cursor.getColumnIndexOrThrow("source_video_id"));
        w.sourceTitle = cursor.getString(cursor.getColumnIndexOrThrow("source_title"));
        w.learnStatus = cursor.getInt(cursor.getColumnIndexOrThrow("learn_status"));
        w.reviewCount = cursor.getInt(cursor.getColumnIndexOrThrow("review_count"));
        w.nextReviewTime = cursor.getLong(cursor.getColumnIndexOrThrow("next_review_time"));
        w.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
        w.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));

        // getColumnIndex returns -1 when the column is absent, so lastLearnDay and levels are
        // optional and stay null if missing.
        int lastLearnDayIndex = cursor.getColumnIndex("lastLearnDay");
        if (lastLearnDayIndex >= 0) w.lastLearnDay = cursor.getString(lastLearnDayIndex);

        String videoJson = cursor.getString(cursor.getColumnIndexOrThrow("video_item"));
        if (videoJson != null) {
            // fromJsonOrNull is used so that JSON which fails to parse leaves videoItem null.
            w.videoItem = GsonUtil.fromJsonOrNull(videoJson, EngVideoItem.class);
        }
        int levelsIdx3 = cursor.getColumnIndex("levels");
        if (levelsIdx3 >= 0) w.levels = cursor.getString(levelsIdx3);
        return w;
    }

    public final ContentValues toValues(WordItem word) {
        ContentValues values = new ContentValues();
        values.put("word", word.word);
        values.put("phonetic", word.phonetic);
        values.put("definition", word.definition);
        values.put("example_en", word.exampleEn);
        values.put("example_zh", word.exampleZh);
        values.put("source_video_id", word.sourceVideoId);
        values.put("source_title", word.sourceTitle);
        values.put("learn_status", word.learnStatus);
        values.put("review_count", word.reviewCount);
        values.put("next_review_time", word.nextReviewTime);
        values.put("create_time", word.createTime);
        values.put("update_time", word.updateTime);
        values.put("lastLearnDay", word.lastLearnDay);
        values.put("video_item", word.videoItem != null ? GsonUtil.toJson(word.videoItem) : null);
        // user_id always comes from the current user, not from the item.
        values.put("user_id", currentUserId());
        values.put("levels", word.levels);
        // Overwrites the update_time put above: a positive value is kept, and 0 or below becomes
        // the current time.
        long u3 = word.updateTime;
        values.put("update_time", u3 > 0 ? u3 : System.currentTimeMillis());
        // A fresh client_uuid is made on every call; updateWord takes it out again.
        values.put("client_uuid", java.util.UUID.randomUUID().toString().replace("-", ""));
        return values;
    }

    // ========== WordSync 专用方法 ==========

    /**
     * 批量插入生词（冲突时忽略），并推送到云端。
     * 返回实际插入数量。
     */
    public int insertWords(List<WordItem> words) {
        int n = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // CONFLICT_IGNORE makes each existing word a no-op; only rows that really went in
            // raise n.
            for (WordItem w : words) {
                long ret = db.insertWithOnConflict("words", null, toValues(w), SQLiteDatabase.CONFLICT_IGNORE);
                if (ret != -1) {
                    n++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after the transaction ends and pushes the whole input list, including words skipped
        // as conflicts.
        com.zenmeria.erguo.WordSync.pushWords(appContext, words);
        return n;
    }

    /**
     * 用云端数据替换该用户的本地单词。
     * 本地未同步（sync_status=0）且云端没有同名单词的行保留，标 sync_status=0 并重新推送。
     */
    public void replaceAllForUser(String userId, List<WordItemWrapper.WordItemRow> remoteWords) {
        if (userId == null) return;
        Set<String> remoteKeys = new HashSet<>();
        // 先取出本地未同步的行
        List<WordItem> preserved = new ArrayList<>();
        // Unsynced rows are read before the delete below, since the delete would otherwise lose
        // them; a failing read is swallowed, leaving whatever was read up to that point.
        Cursor pc = dbHelper.getReadableDatabase().query("words",
                null, "user_id=? AND sync_status=0",
                new String[]{userId}, null, null, null);
        try {
            while (pc.moveToNext()) preserved.add(cursorToItem(pc));
        } catch (Exception ignored) {
        } finally { pc.close(); }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Delete and re-insert run in one transaction, so a failure in between rolls back to
            // the previous rows.
            db.delete("words", "user_id=?", new String[]{userId});
            if (remoteWords != null) {
                for (WordItemWrapper.WordItemRow r : remoteWords) {
                    if (r == null || r.word == null) continue;
                    // Remote words are matched by exact stored text, case-sensitively, when
                    // deciding which local rows to keep.
                    remoteKeys.add(r.word);
                    ContentValues v = new ContentValues();
                    v.put("user_id", userId);
                    // Remote rows keep the client_uuid they arrived with, and sync_status 1 marks
                    // them as matching the remote copy.
                    v.put("client_uuid", r.clientUuid);
                    v.put("word", r.word);
                    v.put("phonetic", r.phonetic);
                    v.put("definition", r.definition);
                    v.put("example_en", r.exampleEn);
                    v.put("example_zh", r.exampleZh);
                    v.put("source_video_id", r.sourceVideoId);
                    v.put("source_title", r.sourceTitle);
                    v.put("learn_status", r.learnStatus);
                    v.put("review_count", r.reviewCount);
                    v.put("next_review_time", r.nextReviewTime);
                    v.put("lastLearnDay", r.lastLearnDay);
                    v.put("levels", r.levels);
                    v.put("video_item", r.videoItem);
                    v.put("create_time", r.createTime);
                    v.put("update_time", r.updateTime);
                    v.put("sync_status", 1);
                    db.insertWithOnConflict("words", null, v, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            // 本地独有的行保留，标为未同步；云端已有的跳过
            for (WordItem lw : preserved) {
                if (lw == null || lw.word == null) continue;
                if (remoteKeys.contains(lw.word)) continue;
                // Kept rows go through toValues and then get sync_status 0, so they are pushed
                // again below.
                ContentValues v = toValues(lw);
                v.put("sync_status", 0);
                db.insertWithOnConflict("words", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Same filter as inside the transaction, run after the commit, so only the rows that were
        // re-inserted are pushed.
        List<WordItem> restored = new ArrayList<>();
        for (WordItem lw : preserved) {
            if (lw == null || lw.word == null) continue;
            if (remoteKeys.contains(lw.word)) continue;
            restored.add(lw);
        }
        if (!restored.isEmpty()) {
            Log.i("WordDataMan", "replaceAllForUser 保留并补推本地独有行 " + restored.size() + " 条");
            com.zenmeria.erguo.WordSync.pushWords(appContext, restored);
        }
    }
}
