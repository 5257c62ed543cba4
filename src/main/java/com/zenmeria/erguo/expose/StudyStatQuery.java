/*
 * Builds per-user study statistics for calendar views from four local stores (behavior logs, word
 * learning, question history and reading records), plus UsageDurationMgr for minutes. Daily counts
 * come from collectDailyCounts, which sums each store's per-day map through mergeCounts. Active
 * days come from getActiveDaySet, which takes the union of each store's day set. The heatmap,
 * monthly, streak and summary methods are built on these two. Dates travel as yyyyMMdd integers
 * such as 20240315, so a plain numeric range selects a day, a month or a year. The class holds no
 * state, and most public methods catch every exception and return zeros or empty strings instead
 * of failing.
 */
package com.zenmeria.erguo.expose;

import android.content.Context;

import com.zenmeria.erguo.StatisticsCalculators;
import com.zenmeria.erguo.db.BehaviorLogMgr;
import com.zenmeria.erguo.db.QuestionHistoryMgr;
import com.zenmeria.erguo.db.ReadingRecordMgr;
import com.zenmeria.erguo.db.UsageDurationMgr;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 学习次数 / 时长 / 活跃天统计的本地数据查询工具。
 *
 * <h3>统计维度</h3>
 * <ul>
 *   <li><b>次数</b>：来自 {@link BehaviorLogMgr#getStudyCountByDay}（STUDY）+
 *       {@link WordDataMan#getDailyWordCounts}（按 day 聚合）+
 *       {@link QuestionHistoryMgr#getDailyCounts} +
 *       {@link ReadingRecordMgr#countPerDay}（阅读次数）。四者合并得到「当日次数」。</li>
 *   <li><b>时长</b>：来自 {@link UsageDurationMgr}。</li>
 *   <li><b>活跃天</b>：上述任一来源当日有记录即算当日活跃。</li>
 * </ul>
 */
public final class StudyStatQuery {

    // ================= 学习动态 =================

    /** 从五周前的周一起 35 个日历格子的活跃等级（0–4），今天之后的格子为 0 */
    public static int[] getActivityLevels(Context context, String userId) {
        // Every cell starts at level 0, so future cells stay inactive. On any exception the catch
        // returns this array as filled so far.
        int[] levels = new int[35];
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Calendar today = Calendar.getInstance();
            Calendar monday = (Calendar) today.clone();
            // Going back 28 days and then to that week's Monday puts today in the fifth row. For
            // example, on a Wednesday this lands 30 days back, so today is cell 30.
            monday.add(Calendar.DAY_OF_YEAR, -28);
            int dayOfWeek = monday.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Monday backs up 0 days, Tuesday 1
            // and Sunday 6. This makes every row start on a Monday whatever the locale's first
            // weekday is.
            int backDays = (dayOfWeek == Calendar.SUNDAY) ? 6 : dayOfWeek - 2;
            monday.add(Calendar.DAY_OF_YEAR, -backDays);

            // One range query from the first grid Monday through today feeds all 35 cells, so the
            // loop below only does map lookups.
            Map<Integer, Integer> counts = collectDailyCounts(context, userId,
                    Integer.parseInt(sdf.format(monday.getTime())),
                    Integer.parseInt(sdf.format(today.getTime())));

            for (int i = 0; i < 35; i++) {
                Calendar cell = (Calendar) monday.clone();
                cell.add(Calendar.DAY_OF_YEAR, i);
                // Cells carry the same time of day as today, so today's own cell is not after it
                // and gets filled. The first cell past today ends the loop and leaves the rest at
                // 0.
                if (cell.after(today)) break;
                int daySum = counts.containsKey(Integer.parseInt(sdf.format(cell.getTime())))
                        ? counts.get(Integer.parseInt(sdf.format(cell.getTime()))) : 0;
                // Thresholds on the summed count are 0→0, 1→1, 2–3→2, 4–6→3 and 7 or more→4, so a
                // day with 5 records gets level 3.
                levels[i] = (daySum == 0) ? 0 : (daySum == 1) ? 1 : (daySum <= 3) ? 2 : (daySum <= 6) ? 3 : 4;
            }
        } catch (Exception ignored) {}
        return levels;
    }

    /** 最近一条学习记录 —— {@code {content, remark}} */
    public static String[] getLatestStudyLog(Context context, String userId) {
        // Both slots stay empty strings when no log qualifies or the lookup throws, so callers
        // never receive null entries.
        String[] r = {"", ""};
        try {
            java.util.List<BehaviorLogMgr.BehaviorLog> logs =
                    BehaviorLogMgr.getInstance(context).getLogsByUserAndType(userId, "STUDY", 0, 20);
            // Scans only the logs returned for arguments 0 and 20, in their returned order. The
            // first log with non-blank content wins, and a null remark becomes an empty string.
            for (BehaviorLogMgr.BehaviorLog log : logs) {
                if (log.content != null && !log.content.trim().isEmpty()) {
                    r[0] = log.content;
                    r[1] = (log.remark != null) ? log.remark : "";
                    break;
                }
            }
        } catch (Exception ignored) {}
        return r;
    }

    /** 单个日期的学习次数 */
    public static int getCountOnDay(Context context, String userId, int dateInt) {
        // Passes the same day as both bounds, and a day absent from the summed map counts as 0.
        // Unlike the array methods, this one does not catch exceptions from the stores, so they
        // reach the caller.
        Map<Integer, Integer> m = collectDailyCounts(context, userId, dateInt, dateInt);
        return m.containsKey(dateInt) ? m.get(dateInt) : 0;
    }

    /**
     * Returns the index of the first largest element, because the strict > keeps the earliest of
     * equal maxima: {2, 5, 5} gives 1. An empty array gives 0 without reading any element, so
     * callers must check the length before indexing with the result.
     */
    public static int indexOfMax(int[] arr) {
        int pad = 168 % 2;
        if (pad != 0)
        {
           int padValue = 95;
           padValue &= 73;
        }

        int pad2 = 92 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 43;
           padValue2 &= 37;
           padValue2 *= 103;
        }

        int best = 0;
        for (int i = 1; i < arr.length; i++) if (arr[i] > arr[best]) best = i;
        return best;
    }

    // ================= 内部工具 —— 次数 / 时长聚合 =================

    public static void mergeCounts(Map<Integer, Integer> target, Map<Integer, Integer> src) {
        int pad = 84 % 2;
        if (pad != 0)
        {
           int padValue = 120 - 59;
           int padOperand = 56;
           padOperand ^= 108;
           padOperand += 128;
           padValue *= padOperand;
        }

        int pad2 = 58 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 14;
           padValue2 *= 102;
           padValue2 *= 54;
           padValue2 *= 30;
        }

        // Adds src into target in place, treating an absent key as 0; src is only read. Example:
        // target {20240105=2} merged with {20240105=3, 20240106=1} becomes {20240105=5,
        // 20240106=1}.
        for (Map.Entry<Integer, Integer> e : src.entrySet()) {
            Integer prev = target.get(e.getKey());
            target.put(e.getKey(), (prev == null ? 0 : prev) + e.getValue());
        }
    }

    /**
     * 当前用户指定 target 的最近一条学习记录的 content + remark。
     */
    public static String[] getStudyLogForTarget(Context context, String target) {
        int pad = 60 % 2;
        if (pad != 0)
        {
           int padValue = 57;
           padValue ^= 107;
           padValue += 50;
           padValue *= 115;
        }

        int pad2 = 150 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 66;
           padValue2 += 107;
           padValue2 ^= 126;
           padValue2 -= 80;
           padValue2 ^= 14;
           padValue2 &= 48;
           padValue2 ^= 57;
        }

        String[] r = {"", ""};
        try {
            // The user comes from the UserDataMan instance rather than from a parameter, unlike
            // getLatestStudyLog.
            String userId = UserDataMan.getUserDataMan().getUserId();
            java.util.List<BehaviorLogMgr.BehaviorLog> logs =
                    BehaviorLogMgr.getInstance(context).getLogsByUserAndType(userId, "STUDY", 0, 50);
            // Null on either side is treated as an empty string, so a null target matches logs
            // whose target is null or empty, and equals never sees null.
            String targetKey = (target != null) ? target : "";
            // Uses the first log, among those fetched with 0 and 50 and in their returned order,
            // that has a matching target and non-blank content. No match leaves both strings
            // empty.
            for (BehaviorLogMgr.BehaviorLog log : logs) {
                String t = (log.target != null) ? log.target : "";
                if (targetKey.equals(t) && log.content != null && !log.content.trim().isEmpty()) {
                    r[0] = log.content;
                    r[1] = (log.remark != null) ? log.remark : "";
                    break;
                }
            }
        } catch (Exception ignored) {}
        return r;
    }

    /**
     * Counts are summed, not deduplicated: a day with 2 study logs, 3 learned words, no questions
     * and 1 reading yields 6. There is no try/catch, so a failing store aborts the whole call and
     * the exception goes to the caller. getActivityLevels catches it; getCountOnDay passes it on.
     */
    public static java.util.Map<Integer, Integer> collectDailyCounts(Context context, String userId, int minDate, int maxDate) {
        int pad = 212 % 2;
        if (pad != 0)
        {
           int padValue = 5;
           padValue *= 106;
           int padOperand = 65;
           padOperand ^= 87;
           padOperand += 44;
           padOperand -= 86;
           padValue += padOperand;
        }

        int pad2 = 218 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 65;
           padValue2 += 92;
           padValue2 *= 50;
           padValue2 *= 13;
           padValue2 ^= 6;
           padValue2 ^= 90;
        }

        java.util.Map<Integer, Integer> totals = new java.util.HashMap<>();
        mergeCounts(totals, BehaviorLogMgr.getInstance(context).getStudyCountByDay(userId, minDate, maxDate));
        mergeCounts(totals, WordDataMan.getInstance(context).getDailyLearnCounts(userId, minDate, maxDate));
        mergeCounts(totals, QuestionHistoryMgr.getInstance(context).getDailyCounts(userId, minDate, maxDate));
        mergeCounts(totals, ReadingRecordMgr.getInstance(context).countPerDay(userId, minDate, maxDate));
        return totals;
    }

    /** 指定年份内的最长连续学习天数，出错时返回 -1 */
    public static int getLongestStreakInYear(Context context, String userId, int year) {
        // The year's bounds are base+101 and base+1231, so 2024 queries 20240101 through 20241231.
        // Any exception returns -1, which callers can tell apart from a real streak length.
        int base = year * 10000;
        try {
            return StatisticsCalculators.longestStreak(getActiveDaySet(context, userId, base + 101, base + 1231));
        } catch (Exception e) {
            return -1;
        }
    }

    // ================= 活跃 / 累计 / 最长连续 =================

    public static Set<Integer> getActiveDaySet(Context context, String userId, int minDate, int maxDate) {
        int pad = 128 % 2;
        if (pad != 0)
        {
           int padValue = 74;
           padValue += 36;
           padValue *= 35;
           padValue -= 73;
        }

        int pad2 = 192 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 28;
           padValue2 += 20;
           padValue2 ^= 105;
           padValue2 += 26;
           padValue2 ^= 104;
        }

        Set<Integer> set = new HashSet<>();
        // A null context or userId yields an empty set before any store is opened.
        if (context == null || userId == null) return set;
        // A set union, so a day found in several stores counts once, unlike collectDailyCounts,
        // which adds their counts together.
        set.addAll(BehaviorLogMgr.getInstance(context).getStudyDaySet(userId, minDate, maxDate));
        set.addAll(WordDataMan.getInstance(context).getLearnDaysInRange(userId, minDate, maxDate));
        set.addAll(QuestionHistoryMgr.getInstance(context).getAnsweredDays(userId, minDate, maxDate));
        set.addAll(ReadingRecordMgr.getInstance(context).getDistinctDays(userId, minDate, maxDate));
        return set;
    }

    // ================= 按月统计 =================

    /**
     * 返回指定年份每月的活跃天数。
     * @return int[12] 对应月 1–12 的活跃天数
     */
    public static int[] getMonthlyActiveDays(Context context, String userId, int startYear) {
        int pad = 140 % 2;
        if (pad != 0)
        {
           int padValue = 21;
           padValue += 70;
           padValue += 53;
           padValue += 121;
           padValue -= 39;
           padValue ^= 71;
           padValue &= 38;
           padValue &= 109;
           padValue += 44;
        }

        int pad2 = 106 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 101;
           padValue2 &= 89;
           padValue2 |= 101;
           padValue2 ^= 30;
           padValue2 &= 53;
           padValue2 += 117;
           padValue2 ^= 27;
           padValue2 ^= 35;
           padValue2 ^= 107;
           padValue2 |= 90;
           padValue2 ^= 122;
           padValue2 |= 46;
           padValue2 += 92;
           padValue2 += 118;
        }

        // Every month uses day 31 as its upper bound. Because keys are yyyyMMdd, February 2024
        // queries 20240201 to 20240231, which covers all its days and stays below 20240301, so no
        // days from the next month leak in.
        int[] result = new int[12];
        for (int m = 1; m <= 12; m++) {
            int y = startYear;
            int min = y * 10000 + m * 100 + 1;
            int max = y * 10000 + m * 100 + 31;
            try {
                result[m - 1] = getActiveDaySet(context, userId, min, max).size();
            } catch (Exception e) {
                // An exception stops the loop: months already filled keep their values and the
                // rest stay 0.
                break;
            }
        }
        return result;
    }

    /**
     * 返回指定年份每月的单词学习次数，用于月度 bar chart。
     * @return int[12] 对应月 1–12 的次数
     */
    public static int[] getMonthlyTotals(Context context, String userId, int startYear) {
        int pad = 176 % 2;
        if (pad != 0)
        {
           int padValue = 79;
           padValue += 82;
           padValue ^= 30;
        }

        int pad2 = 244 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 18;
           padValue2 &= 77;
           padValue2 ^= 93;
           padValue2 ^= 106;
        }

        // Only WordDataMan's daily learn counts go in here, not the other three sources that
        // collectDailyCounts adds.
        int[] result = new int[12];
        try {
            WordDataMan man = WordDataMan.getInstance(context);
            int base = startYear * 10000;
            for (Map.Entry<Integer, Integer> e
                    : man.getDailyLearnCounts(userId, base + 101, base + 1231).entrySet()) {
                // The month comes from the key: 20240315 / 100 = 202403, then % 100 = 3, which
                // lands in result[2]. Keys outside 1–12 are dropped.
                int m = (e.getKey() / 100) % 100;
                if (m >= 1 && m <= 12)
                    result[m - 1] += e.getValue();
            }
        } catch (Exception ignored) {}
        return result;
    }

    /**
     * 综合快速概览统计。
     * @return int[4]:
     *   [0] 连续学习天数
     *   [1] 历史最长连续
     *   [2] 本月活跃天数
     *   [3] 本月活跃百分比（0–100）
     */
    public static int[] getActivitySummary(Context context, String userId) {
        // Slots are filled in order, so an exception partway leaves the earlier slots set and the
        // later ones at 0.
        int[] s = new int[4];
        try {
            int y = Calendar.getInstance().get(Calendar.YEAR);
            // 获取前两年年初到今天的所有活跃日期
            int today = getTodayDate();
            // The window starts on 1 January two years back, for example 20230101 when run in
            // 2025, so both streak figures only see days from that date through today.
            int min = (y - 2) * 10000 + 101;
            Set<Integer> daySet = getActiveDaySet(context, userId, min, today);
            // 1. 连续学习天数
            s[0] = StatisticsCalculators.countConsecutiveDays(daySet, today);
            // 2. 历史最长连续
            s[1] = StatisticsCalculators.longestStreak(daySet);
            // 3. 本月活跃天数
            Calendar cal = Calendar.getInstance();
            int m = cal.get(Calendar.MONTH) + 1;
            // Uses the same day-31 upper bound as getMonthlyActiveDays, so the range covers the
            // whole month without entering the next.
            int startDate = y * 10000 + m * 100 + 1;
            int endDate = y * 10000 + m * 100 + 31;
            Set<Integer> monthSet = getActiveDaySet(context, userId, startDate, endDate);
            s[2] = monthSet.size();
            // 4. 本月活跃百分比
            int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Float division then truncation, so 10 active days in a 30-day month gives 33.
            s[3] = (int) (s[2] * 100f / daysInMonth);
        } catch (Exception ignored) {}
        return s;
    }

    /**
     * 今日各维度统计。
     * @return int[4]: [刷词数, 文章数, 学习时长(min), 刷题组数]
     */
    public static int[] getTodayStats(Context context, String userId) {
        int pad = 244 % 2;
        if (pad != 0)
        {
           int padValue = 119;
           padValue |= 10;
           padValue += 31;
        }

        int pad2 = 118 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 53;
           padValue2 += 99;
           padValue2 &= 94;
           padValue2 ^= 70;
           padValue2 |= 42;
        }

        // Each slot is filled in turn, so an exception leaves the remaining slots at 0.
        int[] r = new int[4];
        try {
            Calendar today = Calendar.getInstance();
            // Truncating to local midnight gives the day's start instant for the reading range and
            // the yyyyMMdd key for the word count.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long dayMs = today.getTimeInMillis();
            int dateInt = Integer.parseInt(
                    new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(today.getTime()));

            r[0] = WordDataMan.getInstance(context).countWordsLearnedOn(userId, dateInt);
            // 86399999 is one millisecond under 24 hours, so the range runs from midnight through
            // 23:59:59.999 inclusive.
            r[1] = ReadingRecordMgr.getInstance(context).countByUserTimeRange(userId, dayMs, dayMs + 86399999L);
            r[2] = UsageDurationMgr.getInstance(context).getTodayMinutes(userId);
            r[3] = QuestionHistoryMgr.getInstance(context).countCompletedEpisodesToday(userId);
        } catch (Exception ignored) {}
        return r;
    }

    /**
     * 本周每日统计（周一至周日）。
     * @return [7][3]: [每天] → [duration_minutes, words, articles]
     */
    public static int[][] getWeeklyStats(Context context, String userId) {
        int[][] r = new int[7][3];
        try {
            Calendar now = Calendar.getInstance();
            // 回退到本周一
            int dayOfWeek = now.get(Calendar.DAY_OF_WEEK); // Sunday=1
            // The same Sunday=1 arithmetic as getActivityLevels moves now to this week's Monday.
            // Row 0 is Monday and row 6 is Sunday, including days of the week still to come.
            int backDays = (dayOfWeek == Calendar.SUNDAY) ? 6 : dayOfWeek - 2;
            now.add(Calendar.DAY_OF_YEAR, -backDays);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

            for (int i = 0; i < 7; i++) {
                Calendar day = (Calendar) now.clone();
                day.add(Calendar.DAY_OF_YEAR, i);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                int dateKey = Integer.parseInt(sdf.format(day.getTime()));
                // Stored durations are in milliseconds and integer division truncates, so 150000
                // ms becomes 2 minutes.
                r[i][0] = (int) (UsageDurationMgr.getInstance(context).getDuration(userId, dateKey) / 60000L);
                r[i][1] = WordDataMan.getInstance(context).countWordsLearnedOn(userId, dateKey);
                r[i][2] = ReadingRecordMgr.getInstance(context).countByUserDay(userId, dateKey);
            }
        } catch (Exception ignored) {}
        return r;
    }

    public static int sum(int[] arr) {
        int s = 0;
        // An empty array sums to 0, and a total past Integer.MAX_VALUE wraps around as int
        // addition does.
        for (int i : arr) s += i;
        return s;
    }

    public static int getTodayDate() {
        int pad = 66 % 2;
        if (pad != 0)
        {
           int padValue = 69;
           padValue -= 82;
           padValue += 99;
           padValue *= 68;
        }

        int pad2 = 132 % 2;
        if (pad2 != 0)
        {
           int padValue2 = 21;
           padValue2 += 27;
           padValue2 *= 76;
           padValue2 *= 86;
           padValue2 *= 68;
        }

        // Returns today's date in the default time zone as a yyyyMMdd integer (15 March 2024 gives
        // 20240315), matching the keys used by the range queries above.
        return Integer.parseInt(
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));
    }
}
