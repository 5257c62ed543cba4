package com.zenmeria.erguo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmeria.erguo.QuestionHistoryNetMan;
import com.zenmeria.erguo.expose.QuestionHistoryWrapper;
import com.zenmeria.erguo.expose.SelectionQuestion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 答题历史本地数据库管理器
 *
 * 表：question_history
 * 每次答题记录一行。
 */
public class QuestionHistoryMgr {

    private static final String DB_NAME = "question_history.db";
    /**
     * Raising this needs a matching oldVer block in onUpgrade. Fresh installs run only onCreate,
     * so both paths must end with the same columns.
     */
    private static final int DB_VERSION = 4; // v4: 增加 totalQuestions

    private static final String TABLE = "question_history";

    // 列名常量
    public static final String COL_ID = "id";
    public static final String COL_USER_ID = "userId";
    public static final String COL_CLIENT_UUID = "client_uuid";
    public static final String COL_QUESTION_ID = "questionId";
    public static final String COL_WORD = "word";
    public static final String COL_SPELL = "spell";
    public static final String COL_WORD_EXP = "wordExp";
    public static final String COL_ANSWER1 = "answer1";
    public static final String COL_ANSWER2 = "answer2";
    public static final String COL_ANSWER3 = "answer3";
    public static final String COL_ANSWER4 = "answer4";
    public static final String COL_RIGHT_ANSWER = "rightAnswer";
    public static final String COL_PICKED_ANSWER = "pickedAnswer";
    public static final String COL_IS_CORRECT = "isCorrect";
    public static final String COL_SOURCE_EN = "soureEnText";
    public static final String COL_SOURCE_ZH = "soureZhText";
    public static final String COL_LINE = "line";
    public static final String COL_SPEAK_URL = "speakUrl";
    public static final String COL_SPELL_URL = "spellUrl";
    public static final String COL_SOURCE_ID = "videoSourceId";
    public static final String COL_SOURCE_TITLE = "videoSourceTitle";
    public static final String COL_EPISODE = "episodeTitle";
    public static final String COL_EPISODE_INDEX = "episodeIndex";
    public static final String COL_TOTAL_Q = "totalQuestions";
    public static final String COL_ANSWER_TIME = "answerTime";
    public static final String COL_ANSWER_DAY = "answerDay";
    public static final String COL_UPDATE_TIME = "update_time";
    public static final String COL_SYNC_STATUS = "sync_status"; // 0=未同步, 1=已同步

    private static volatile QuestionHistoryMgr sInstance;

    private final Context appContext;
    private final DbHelper dbHelper;

    public QuestionHistoryMgr(Context context) {
        // Only the application context is kept, so no Activity is held by the singleton.
        this.appContext = context.getApplicationContext();
        this.dbHelper = new DbHelper(this.appContext);
    }

    /**
     * Double-checked locking on a volatile field. The first caller's context is used, and later
     * context arguments are ignored.
     */
    public static QuestionHistoryMgr getInstance(Context context) {
        if (sInstance == null) {
            synchronized (QuestionHistoryMgr.class) {
                if (sInstance == null) {
                    sInstance = new QuestionHistoryMgr(context);
                }
            }
        }
        return sInstance;
    }

    // ========== 数据模型 ==========

    /** 单条历史记录的完整数据 */
    public static class QuestionRecord {
        public long id;
        public String userId;       // 数据所属用户
        public String clientUuid;   // 客户端唯一标识
        public int questionId;
        public String word;
        public String spell;
        public String wordExp;
        public String answer1, answer2, answer3, answer4;
        public String rightAnswer;
        public String pickedAnswer;
        public boolean isCorrect;
        public String soureEnText;
        public String soureZhText;
        public String line;
        public String speakUrl;
        public String spellUrl;
        public long answerTime;     // 毫秒时间戳
        public String answerDay;    // "yyyyMMdd"
        public String videoId;        // 视频源 ID
        public String videoTitle;     // 视频源名称

        public String episodeTitle;   // 集数标题
        public int episodeIndex;      // 集数索引（用于无标题时的兜底分组）
        public int totalQuestions;    // 整部试卷的题目总数（用于进度条计算）

        // 将 4 个答案组合成列表
        public List<String> getAnswers() {
            // Null and empty answers are skipped, so the list holds 0 to 4 items and positions
            // shift. With answer2 empty the list is [answer1, answer3, answer4].
            List<String> list = new ArrayList<>();
            if (answer1 != null && !answer1.isEmpty()) list.add(answer1);
            if (answer2 != null && !answer2.isEmpty()) list.add(answer2);
            if (answer3 != null && !answer3.isEmpty()) list.add(answer3);
            if (answer4 != null && !answer4.isEmpty()) list.add(answer4);
            return list;
        }
    }

    /** 按剧集分组后的复习视图 */
    public static class EpisodeGroup {
        public String day;
        public String videoId;
        public String videoTitle;
        public String episodeTitle;    // 集数标题（可能为空）
        public int episodeIndex;       // 集数索引（用于兜底分组key）
        public List<QuestionRecord> latestPerQuestion = new ArrayList<>();
        public Map<Integer, Integer> attemptCount = new HashMap<>();
        public int totalQuestions; // = latestPerQuestion.size()
        public int correctCount;
        public int accuracy;
        public int paperTotal;   // 试卷真实总题数（0表示没有存）

        /** 答题进度百分比（0-100），-1 代表没有存试卷总数 */
        public int progress;     // = totalQuestions / paperTotal * 100

        // 分组key，确保同一集多次答题分到一组
        public String getKey() {
            // Null or empty titles fall back to "#" plus the index, so untitled attempts with the
            // same index share a key, e.g. "day|v1|#3".
            String ep = (episodeTitle != null && !episodeTitle.isEmpty())
                    ? episodeTitle : ("#" + episodeIndex);
            return day + "|" + videoId + "|" + ep;
        }
    }

    /** 同一天内剧集的排序：都有标题时按标题，否则按集数索引 */
    public static int compareEpisodeGroups(EpisodeGroup a, EpisodeGroup b) {
        String ea = a.episodeTitle != null ? a.episodeTitle : "";
        String eb = b.episodeTitle != null ? b.episodeTitle : "";
        if (!ea.isEmpty() && !eb.isEmpty()) {
            return ea.compareTo(eb);
        }
        return Integer.compare(a.episodeIndex, b.episodeIndex);
    }

    // ========== 写入 ==========

    /**
     * 保存一次答题记录
     */
    public long saveAnswer(SelectionQuestion question, String pickedAnswer,
                           boolean isCorrect, String userId,
                           String videoId, String videoTitle,
                           String episodeTitle, int episodeIndex,
                           int totalQuestions) {
        ContentValues cv = new ContentValues();
        cv.put(COL_USER_ID, userId);
        cv.put(COL_QUESTION_ID, question.getId());
        cv.put(COL_WORD, question.getWord());
        cv.put(COL_SPELL, question.getSpell());
        cv.put(COL_WORD_EXP, question.getWordExp());
        cv.put(COL_ANSWER1, question.getAnswer1());
        cv.put(COL_ANSWER2, question.getAnswer2());
        cv.put(COL_ANSWER3, question.getAnswer3());
        cv.put(COL_ANSWER4, question.getAnswer4());
        cv.put(COL_RIGHT_ANSWER, question.getRightAnswer());
        cv.put(COL_PICKED_ANSWER, pickedAnswer);
        cv.put(COL_IS_CORRECT, isCorrect ? 1 : 0);
        cv.put(COL_SOURCE_EN, question.getSoureEnText());
        cv.put(COL_SOURCE_ZH, question.getSoureZhText());
        cv.put(COL_LINE, question.getLine());
        cv.put(COL_SPEAK_URL, question.getSpeakUrl());
        cv.put(COL_SPELL_URL, question.getSpellUrl());
        cv.put(COL_SOURCE_ID, videoId);
        cv.put(COL_SOURCE_TITLE, videoTitle);
        cv.put(COL_EPISODE, episodeTitle);
        cv.put(COL_EPISODE_INDEX, episodeIndex);
        cv.put(COL_TOTAL_Q, totalQuestions);
        cv.put(COL_ANSWER_TIME, System.currentTimeMillis());
        // Day string uses the device's default time zone, taken when the answer is saved.
        cv.put(COL_ANSWER_DAY, getTodayDay());
        cv.put(COL_UPDATE_TIME, System.currentTimeMillis());
        // 生成唯一标识
        String uuid = UUID.randomUUID().toString().replace("-", "");
        cv.put(COL_CLIENT_UUID, uuid);

        // The row is read back by its freshly generated uuid so the pushed record carries the
        // stored id and fields. If the insert fails, the lookup returns null and nothing is
        // pushed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // insert returns -1 on failure, and that value is returned to the caller as is.
        long id = db.insert(TABLE, null, cv);

        // 通知网络层立即推送到服务器
        try {
            // The push runs on the calling thread after the insert. Any exception from the lookup
            // or push is swallowed so the saved id is still returned. The row keeps the default
            // sync_status 0.
            QuestionRecord r = getRecordByUuid(uuid);
            if (r != null) {
                QuestionHistoryNetMan.getInstance()
                        .pushRecord(appContext, r);
            }
        } catch (Exception ignored) {}

        return id;
    }

    // ========== 读取 ==========

    /**
     * 查询所有历史记录（按答题时间倒序）
     */
    public List<QuestionRecord> getRecordsByUserId(String userId) {
        // userId must not be null, because Android rejects null selection arguments.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null, COL_USER_ID + "=?",
                new String[]{userId}, null, null,
                COL_ANSWER_TIME + " DESC");
        return readRecords(cursor);
    }

    /** 根据 client_uuid 精确查询单条记录 */
    public QuestionRecord getRecordByUuid(String uuid) {
        if (uuid == null) return null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null, COL_CLIENT_UUID + "=?",
                new String[]{uuid}, null, null, null, "1");
        List<QuestionRecord> list = readRecords(cursor);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 查询某天的历史记录
     */
    public List<QuestionRecord> getRecordsByUserAndDay(String userId, String day) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null, COL_USER_ID + "=? AND " + COL_ANSWER_DAY + "=?",
                new String[]{userId, day}, null, null,
                COL_ANSWER_TIME + " DESC");
        return readRecords(cursor);
    }

    /**
     * 按天统计记录条数
     */
    public int countRecordsByDay(String userId, int day) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM " + TABLE
                        + " WHERE " + COL_USER_ID + "=? AND "
                        + COL_ANSWER_DAY + "=?",
                new String[]{userId, String.valueOf(day)});
        try {
            if (cursor.moveToFirst()) return cursor.getInt(0);
        } finally {
            cursor.close();
        }
        return 0;
    }

    /** 统计给定题目 ID 中该用户已答过的不同题目数 */
    public int countAnsweredQuestions(String userId, List<String> questionIds) {
        // A null user is matched as '', the column default for rows stored without a user.
        if (userId == null) userId = "";
        if (questionIds == null || questionIds.isEmpty()) return 0;
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < questionIds.size(); i++) {
            // Example: three ids give "?,?,?" and args [userId, id1, id2, id3]. The id count plus
            // one must stay within SQLite's host parameter limit.
            placeholders.append(i == 0 ? "?" : ",?");
        }
        String[] args = new String[questionIds.size() + 1];
        args[0] = userId;
        for (int i = 0; i < questionIds.size(); i++) {
            // Ids are bound as text. The INTEGER affinity of questionId converts numeric text
            // before comparing.
            args[i + 1] = questionIds.get(i);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery(
                "SELECT COUNT(DISTINCT " + COL_QUESTION_ID + ") FROM " + TABLE
                        + " WHERE " + COL_USER_ID + " = ? AND " + COL_QUESTION_ID
                        + " IN (" + placeholders + ")",
                args);
        try {
            if (c.moveToFirst()) return c.getInt(0);
        } finally {
            c.close();
        }
        return 0;
    }

    /**
     * 查询某天的完整度（正确率百分比，-1 表示当天无记录）
     */
    public int getDayAccuracy(String userId, String day) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*), SUM(" + COL_IS_CORRECT + ")"
                        + " FROM " + TABLE
                        + " WHERE " + COL_USER_ID + "=? AND " + COL_ANSWER_DAY + "=?",
                new String[]{userId, day});
        try {
            if (cursor.moveToFirst()) {
                int total = cursor.getInt(0);
                int correct = cursor.getInt(1);
                if (total == 0) return -1;
                // Truncates toward zero, e.g. 7 correct of 9 gives 77. SUM is NULL only when there
                // are no rows, which the total check already returns as -1.
                return (int) ((float) correct / total * 100);
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /** 统计今天完成的整集数：使用 MAX(totalQuestions)（每集存的试卷总题数） */
    public int countCompletedEpisodesToday(String userId) {
        return countCompletedEpisodes(userId, getTodayDay());
    }

    public int countCompletedEpisodes(String userId, String day) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Inner query keeps one row per (video, episode title, episode index, question): the first
        // day that question was answered and the largest stored paper total. The outer query
        // counts distinct questions per episode. An episode counts only if a total was stored
        // (total_count>0), every question has been answered, and the latest of those first-answer
        // days equals day. Example: a 10-question paper with 7 questions first answered on day A
        // and 3 on day B gives done_count 10 and completed_day B, so it counts for B only.
        // Re-answering on a later day changes nothing, because MIN keeps the first day.
        String sql = "SELECT COUNT(*) FROM ("
                + "SELECT " + COL_SOURCE_ID + "," + COL_EPISODE + "," + COL_EPISODE_INDEX
                + ",COUNT(*) AS done_count,MAX(total_count) AS total_count,MAX(first_day) AS completed_day"
                + " FROM ("
                + "SELECT " + COL_SOURCE_ID + "," + COL_EPISODE + "," + COL_EPISODE_INDEX
                + "," + COL_QUESTION_ID
                + ",MIN(" + COL_ANSWER_DAY + ") AS first_day"
                + ",MAX(" + COL_TOTAL_Q + ") AS total_count"
                + " FROM " + TABLE
                + " WHERE " + COL_USER_ID + "=? AND " + COL_SOURCE_ID
                + " IS NOT NULL AND " + COL_SOURCE_ID + "!=''"
                + " GROUP BY " + COL_SOURCE_ID + "," + COL_EPISODE + "," + COL_EPISODE_INDEX
                + "," + COL_QUESTION_ID
                + ") GROUP BY " + COL_SOURCE_ID + "," + COL_EPISODE + "," + COL_EPISODE_INDEX
                + " HAVING total_count>0 AND done_count>=total_count AND completed_day=?"
                + ")";
        Cursor c = db.rawQuery(sql, new String[]{userId, day});
        try {
            if (c.moveToFirst()) return c.getInt(0);
        } finally {
            c.close();
        }
        return 0;
    }

    /** 查询所有数据中存在的不同视频源及其记录条数 */
    public Map<String, Integer> getVideoCounts(String userId) {
        return queryVideoCounts(userId);
    }

    /** 按记录条数倒序返回视频源 ID → 记录条数 */
    public LinkedHashMap<String, Integer> queryVideoCounts(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        // Null and empty video ids are left out. The order among equal counts is not fixed.
        Cursor c = db.rawQuery(
                "SELECT " + COL_SOURCE_ID + ", COUNT(*) AS cnt FROM " + TABLE
                        + " WHERE " + COL_USER_ID + " = ?"
                        + " AND " + COL_SOURCE_ID + " IS NOT NULL AND " + COL_SOURCE_ID + " != ''"
                        + " GROUP BY " + COL_SOURCE_ID + " ORDER BY cnt DESC",
                new String[]{userId});
        try {
            while (c.moveToNext()) {
                map.put(c.getString(0), c.getInt(1));
            }
        } finally {
            c.close();
        }
        return map;
    }

    /** 统计所有视频中去重题目总数（同视频同集同题只算一个） */
    public int countUniqueQuestions(String userId) {
        if (userId == null) userId = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Each group is one (video, episode, question), and the query counts the groups. A null
        // video is treated as ''. The episode key is the title when non-empty, else '#' plus the
        // index, the same rule as EpisodeGroup.getKey. Example: question 5 answered three times in
        // one episode counts once; answered in two episodes it counts twice.
        String sql = "SELECT COUNT(*) FROM "
                + "(SELECT 1 FROM " + TABLE
                + " WHERE " + COL_USER_ID + "=?"
                + " GROUP BY COALESCE(" + COL_SOURCE_ID + ", ''), "
                + "CASE WHEN COALESCE(" + COL_EPISODE + ", '')<>'' THEN " + COL_EPISODE
                + " ELSE '#' || " + COL_EPISODE_INDEX + " END"
                + ", " + COL_QUESTION_ID + ")";
        Cursor c = db.rawQuery(sql, new String[]{userId});
        try {
            if (c.moveToFirst()) return c.getInt(0);
        } finally {
            c.close();
        }
        return 0;
    }

    /** 返回以答题日为 key、剧集分组列表为 value 的有序 LinkedHashMap */
    public LinkedHashMap<String, List<EpisodeGroup>> groupEpisodesByDay(String userId) {
        LinkedHashMap<String, List<EpisodeGroup>> result = new LinkedHashMap<>();
        if (userId == null) return result;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null, COL_USER_ID + "=?",
                new String[]{userId}, null, null,
                COL_ANSWER_DAY + " DESC, " + COL_ANSWER_TIME + " DESC");
        List<QuestionRecord> all = readRecords(cursor);

        // key = "day|videoId|episodeTitle"
        LinkedHashMap<String, EpisodeGroup> groups = new LinkedHashMap<>();

        // Records arrive newest day first, then newest time first. So the first record seen for a
        // question in a group is its latest attempt. Only that record goes into latestPerQuestion
        // and correctCount, while attemptCount counts every attempt.
        for (QuestionRecord r : all) {
            // SQLite sorts NULL below any value, so records without a day come last and share the
            // "00000000" bucket.
            String day = r.answerDay != null ? r.answerDay : "00000000";
            String vid = r.videoId != null ? r.videoId : "";
            String ep = (r.episodeTitle != null && !r.episodeTitle.isEmpty()) ? r.episodeTitle : ("#" + r.episodeIndex);
            String key = day + "|" + vid + "|" + ep;

            EpisodeGroup g = groups.get(key);
            if (g == null) {
                g = new EpisodeGroup();
                g.day = day;
                g.videoId = vid;
                // Titles and index come from the newest record of the group.
                g.videoTitle = r.videoTitle;
                g.episodeTitle = r.episodeTitle;
                g.episodeIndex = r.episodeIndex;
                groups.put(key, g);
            }
            // paperTotal is the largest total stored on any attempt; it stays 0 when no attempt
            // stored one.
            if (r.totalQuestions > g.paperTotal) g.paperTotal = r.totalQuestions;

            Integer cur = g.attemptCount.get(r.questionId);
            g.attemptCount.put(r.questionId, cur == null ? 1 : cur + 1);

            boolean added = false;
            for (QuestionRecord x : g.latestPerQuestion)
                if (x.questionId == r.questionId) { added = true; break; }
            if (!added) {
                g.latestPerQuestion.add(r);
                if (r.isCorrect) g.correctCount++;
            }
        }

        for (EpisodeGroup g : groups.values()) {
            g.totalQuestions = g.latestPerQuestion.size();
            // Truncates toward zero, e.g. 2 correct of 3 gives 66.
            g.accuracy = g.totalQuestions == 0 ? 0 : (int) ((float) g.correctCount / g.totalQuestions * 100);
            if (g.paperTotal > 0) {
                // Example: 7 answered of a 10-question paper gives 70. More distinct questions
                // than the paper total is capped at 100.
                g.progress = Math.min((int) ((float) g.totalQuestions / g.paperTotal * 100), 100);
            } else {
                // 历史数据无 totalQuestions，用 -1 表示「无试卷总数」
                g.progress = -1;
            }
            // Days enter the map in the order their first group was created, which is newest day
            // first.
            List<EpisodeGroup> dayList = result.get(g.day);
            if (dayList == null) { dayList = new ArrayList<>(); result.put(g.day, dayList); }
            dayList.add(g);
        }
        // Within a day, groups are re-sorted by title or index, so answer-time order is not kept
        // there.
        for (List<EpisodeGroup> list : result.values())
            Collections.sort(list, QuestionHistoryMgr::compareEpisodeGroups);
        return result;
    }

    /** 按天分组的历史记录 */
    public LinkedHashMap<String, List<QuestionRecord>> groupRecordsByDay(String userId) {
        LinkedHashMap<String, List<QuestionRecord>> result = new LinkedHashMap<>();
        // Records come newest first, so days appear in the order of their newest record.
        for (QuestionRecord r : getRecordsByUserId(userId)) {
            String day = r.answerDay != null ? r.answerDay : "00000000";
            List<QuestionRecord> list = result.get(day);
            if (list == null) {
                list = new ArrayList<>();
                result.put(day, list);
            }
            list.add(r);
        }
        return result;
    }

    /** 按视频源 ID 过滤记录 */
    public LinkedHashMap<String, List<QuestionRecord>> groupRecordsByVideoAndDay(String userId, String videoId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Neither userId nor videoId may be null, because Android rejects null selection
        // arguments.
        Cursor cursor = db.query(TABLE, null,
                COL_USER_ID + "=? AND " + COL_SOURCE_ID + "=?",
                new String[]{userId, videoId}, null, null,
                COL_ANSWER_TIME + " DESC");
        List<QuestionRecord> all = readRecords(cursor);
        LinkedHashMap<String, List<QuestionRecord>> result = new LinkedHashMap<>();
        for (QuestionRecord r : all) {
            String day = r.answerDay != null ? r.answerDay : "00000000";
            List<QuestionRecord> list = result.get(day);
            if (list == null) { list = new ArrayList<>(); result.put(day, list); }
            list.add(r);
        }
        return result;
    }

    // ========== 导入（不重复插入） ==========

    /** 批量导入，按 clientUuid 去重，插入本地不存在的记录 */
    public int importRows(String userId, List<QuestionHistoryWrapper.QuestionRow> rows) {
        if (userId == null || rows == null || rows.isEmpty()) return 0;

        // 查出本地已有的 uuid
        Set<String> existingUuids = new HashSet<>();
        {
            SQLiteDatabase r = dbHelper.getReadableDatabase();
            Cursor c = r.query(TABLE, new String[]{COL_CLIENT_UUID},
                    COL_USER_ID + "=?", new String[]{userId}, null, null, null);
            try {
                while (c.moveToNext()) {
                    String uuid = c.getString(0);
                    if (uuid != null) existingUuids.add(uuid);
                }
            } finally {
                c.close();
            }
        }

        int inserted = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction covers the whole batch. If an exception escapes the loop, endTransaction
        // runs without setTransactionSuccessful and rolls back every insert from this call.
        db.beginTransaction();
        try {
            for (QuestionHistoryWrapper.QuestionRow row : rows) {
                // Rows without a uuid are never imported, because they could not be matched later.
                if (row == null || row.clientUuid == null) continue;
                if (existingUuids.contains(row.clientUuid)) continue; // 重复，跳过
                ContentValues cv = new ContentValues();
                cv.put(COL_USER_ID, userId);
                cv.put(COL_CLIENT_UUID, row.clientUuid);
                cv.put(COL_QUESTION_ID, row.questionId);
                cv.put(COL_WORD, row.word);
                cv.put(COL_SPELL, row.spell);
                cv.put(COL_WORD_EXP, row.wordExp);
                cv.put(COL_ANSWER1, row.answer1);
                cv.put(COL_ANSWER2, row.answer2);
                cv.put(COL_ANSWER3, row.answer3);
                cv.put(COL_ANSWER4, row.answer4);
                cv.put(COL_RIGHT_ANSWER, row.rightAnswer);
                cv.put(COL_PICKED_ANSWER, row.pickedAnswer);
                cv.put(COL_IS_CORRECT, row.isCorrect);
                cv.put(COL_SOURCE_EN, row.soureEnText);
                cv.put(COL_SOURCE_ZH, row.soureZhText);
                cv.put(COL_LINE, row.line);
                cv.put(COL_SPEAK_URL, row.speakUrl);
                cv.put(COL_SPELL_URL, row.spellUrl);
                cv.put(COL_ANSWER_TIME, row.answerTime);
                cv.put(COL_ANSWER_DAY, row.answerDay);
                cv.put(COL_SOURCE_ID, row.videoSourceId);
                cv.put(COL_SOURCE_TITLE, row.videoSourceTitle);
                cv.put(COL_EPISODE, row.episodeTitle);
                cv.put(COL_EPISODE_INDEX, row.episodeIndex);
                cv.put(COL_TOTAL_Q, row.totalQuestions);
                // Imported rows are stored as synced (1), unlike rows from saveAnswer, which keep
                // the default 0. Their update time is set to the answer time.
                cv.put(COL_UPDATE_TIME, row.answerTime);
                cv.put(COL_SYNC_STATUS, 1);

                if (db.insert(TABLE, null, cv) > 0) {
                    inserted++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    /** 返回区间内有做题记录的所有日（day 形式 YYYYMMDD 的 int） */
    public Set<Integer> getAnsweredDays(String userId, int yyyymm0, int yyyymm1) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Set<Integer> days = new HashSet<>();
        // Day bounds are compared as text. This matches numeric order only because answerDay is
        // always 8 digits in yyyyMMdd form.
        Cursor c = db.rawQuery("SELECT DISTINCT " + COL_ANSWER_DAY + " FROM " + TABLE
                + " WHERE " + COL_USER_ID + "=? AND "
                + COL_ANSWER_DAY + ">=? AND " + COL_ANSWER_DAY + "<=?",
                new String[]{userId, String.valueOf(yyyymm0), String.valueOf(yyyymm1)});
        try {
            while (c.moveToNext()) {
                String d = c.getString(0);
                if (d == null) continue;
                // Values that are not numeric are skipped instead of failing the whole query.
                try { days.add(Integer.parseInt(d)); } catch (Exception ignore) {}
            }
        } finally {
            c.close();
        }
        return days;
    }

    /** 返回 day → 做题记录数 的映射（只包含有记录的天） */
    public Map<Integer, Integer> getDailyCounts(String userId, int yyyymm0, int yyyymm1) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<Integer, Integer> map = new HashMap<>();
        Cursor c = db.rawQuery("SELECT " + COL_ANSWER_DAY + ",COUNT(*) FROM " + TABLE
                + " WHERE " + COL_USER_ID + "=? AND "
                + COL_ANSWER_DAY + ">=? AND " + COL_ANSWER_DAY + "<=?"
                + " GROUP BY " + COL_ANSWER_DAY,
                new String[]{userId, String.valueOf(yyyymm0), String.valueOf(yyyymm1)});
        try {
            while (c.moveToNext()) {
                try {
                    // A null or non-numeric day throws NumberFormatException, and that row is
                    // dropped.
                    int d = Integer.parseInt(c.getString(0));
                    map.put(d, c.getInt(1));
                } catch (Exception ignore) {}
            }
        } finally {
            c.close();
        }
        return map;
    }

    // ========== 清理 ==========

    public int deleteById(long id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(TABLE, COL_ID + "=?", new String[]{String.valueOf(id)});
    }

    public int deleteByUserId(String userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(TABLE, COL_USER_ID + "=?", new String[]{userId});
    }

    public int deleteByUserAndDay(String userId, String day) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(TABLE, COL_USER_ID + "=? AND " + COL_ANSWER_DAY + "=?",
                new String[]{userId, day});
    }

    public SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }

    public int countRecords(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"COUNT(*)"},
                COL_USER_ID + "=?", new String[]{userId}, null, null, null);
        try {
            if (cursor.moveToFirst()) return cursor.getInt(0);
        } finally {
            cursor.close();
        }
        return 0;
    }

    // ========== 内部 ==========

    public final List<QuestionRecord> readRecords(Cursor cursor) {
        List<QuestionRecord> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                QuestionRecord r = new QuestionRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow(COL_ID));
                r.userId = cursor.getString(cursor.getColumnIndexOrThrow(COL_USER_ID));
                int cuidx = cursor.getColumnIndex(COL_CLIENT_UUID);
                if (cuidx >= 0) r.clientUuid = cursor.getString(cuidx);
                r.questionId = cursor.getInt(cursor.getColumnIndexOrThrow(COL_QUESTION_ID));
                r.word = cursor.getString(cursor.getColumnIndexOrThrow(COL_WORD));
                r.spell = cursor.getString(cursor.getColumnIndexOrThrow(COL_SPELL));
                r.wordExp = cursor.getString(cursor.getColumnIndexOrThrow(COL_WORD_EXP));
                r.answer1 = cursor.getString(cursor.getColumnIndexOrThrow(COL_ANSWER1));
                r.answer2 = cursor.getString(cursor.getColumnIndexOrThrow(COL_ANSWER2));
                r.answer3 = cursor.getString(cursor.getColumnIndexOrThrow(COL_ANSWER3));
                r.answer4 = cursor.getString(cursor.getColumnIndexOrThrow(COL_ANSWER4));
                r.rightAnswer = cursor.getString(cursor.getColumnIndexOrThrow(COL_RIGHT_ANSWER));
                r.pickedAnswer = cursor.getString(cursor.getColumnIndexOrThrow(COL_PICKED_ANSWER));
                // Only a stored 1 counts as correct.
                r.isCorrect = cursor.getInt(cursor.getColumnIndexOrThrow(COL_IS_CORRECT)) == 1;
                r.soureEnText = cursor.getString(cursor.getColumnIndexOrThrow(COL_SOURCE_EN));
                r.soureZhText = cursor.getString(cursor.getColumnIndexOrThrow(COL_SOURCE_ZH));
                r.line = cursor.getString(cursor.getColumnIndexOrThrow(COL_LINE));
                r.speakUrl = cursor.getString(cursor.getColumnIndexOrThrow(COL_SPEAK_URL));
                r.spellUrl = cursor.getString(cursor.getColumnIndexOrThrow(COL_SPELL_URL));
                r.answerTime = cursor.getLong(cursor.getColumnIndexOrThrow(COL_ANSWER_TIME));
                r.answerDay = cursor.getString(cursor.getColumnIndexOrThrow(COL_ANSWER_DAY));
                r.videoId = cursor.getString(cursor.getColumnIndexOrThrow(COL_SOURCE_ID));
                r.videoTitle = cursor.getString(cursor.getColumnIndexOrThrow(COL_SOURCE_TITLE));
                int epidx = cursor.getColumnIndex(COL_EPISODE);
                if (epidx >= 0) r.episodeTitle = cursor.getString(epidx);
                int ixidx = cursor.getColumnIndex(COL_EPISODE_INDEX);
                if (ixidx >= 0) r.episodeIndex = cursor.getInt(ixidx);
                int qidx = cursor.getColumnIndex(COL_TOTAL_Q);
                if (qidx >= 0) r.totalQuestions = cursor.getInt(qidx);
                r.answerDay = cursor.getString(cursor.getColumnIndexOrThrow(COL_ANSWER_DAY));
                list.add(r);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public final String getTodayDay() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // result uses ASCII digits and follows the default time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return fmt.format(new Date());
    }

    // ========== 内部数据库 Helper ==========

    public static class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_USER_ID + " VARCHAR(64) NOT NULL DEFAULT '', "
                    + COL_QUESTION_ID + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_WORD + " VARCHAR(100), "
                    + COL_SPELL + " VARCHAR(100), "
                    + COL_WORD_EXP + " TEXT, "
                    + COL_ANSWER1 + " TEXT, "
                    + COL_ANSWER2 + " TEXT, "
                    + COL_ANSWER3 + " TEXT, "
                    + COL_ANSWER4 + " TEXT, "
                    + COL_RIGHT_ANSWER + " TEXT, "
                    + COL_PICKED_ANSWER + " TEXT, "
                    + COL_IS_CORRECT + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_SOURCE_EN + " TEXT, "
                    + COL_SOURCE_ZH + " TEXT, "
                    + COL_LINE + " TEXT, "
                    + COL_SPEAK_URL + " TEXT, "
                    + COL_SPELL_URL + " TEXT, "
                    + COL_SOURCE_ID + " TEXT, "
                    + COL_SOURCE_TITLE + " TEXT, "
                    + COL_EPISODE + " TEXT, "
                    + COL_EPISODE_INDEX + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_TOTAL_Q + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_ANSWER_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_ANSWER_DAY + " VARCHAR(8), "
                    + COL_CLIENT_UUID + " TEXT DEFAULT '', "
                    + COL_UPDATE_TIME + " INTEGER NOT NULL DEFAULT 0, "
                    + COL_SYNC_STATUS + " INTEGER NOT NULL DEFAULT 0"
                    + ");");
            // Serves the queries that filter by user, or by user and day.
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_qh_user_day ON "
                    + TABLE + "(" + COL_USER_ID + "," + COL_ANSWER_DAY + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
            // The blocks are cumulative: a version-1 database runs all three in order. Each ALTER
            // is wrapped so an existing column does not stop the remaining steps.
            if (oldVer < 2) {
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_CLIENT_UUID + " TEXT DEFAULT ''"); } catch (Exception ignored) {}
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_UPDATE_TIME + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_SYNC_STATUS + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
                // 老数据 update_time = answer_time
                try { db.execSQL("UPDATE " + TABLE + " SET " + COL_UPDATE_TIME + "=" + COL_ANSWER_TIME + " WHERE " + COL_UPDATE_TIME + "=0 OR " + COL_UPDATE_TIME + " IS NULL"); } catch (Exception ignored) {}
            }
            if (oldVer < 3) {
                // Upgraded databases get '' as the episode default while onCreate leaves it NULL.
                // The grouping code treats both as "no title".
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_EPISODE + " TEXT DEFAULT ''"); } catch (Exception ignored) {}
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_EPISODE_INDEX + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
            }
            if (oldVer < 4) {
                try { db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COL_TOTAL_Q + " INTEGER DEFAULT 0"); } catch (Exception ignored) {}
            }
        }
    }
}
