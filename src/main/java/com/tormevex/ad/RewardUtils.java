/*
 * Tracks a reader's activity in stored preferences and decides when a rewarded video should be
 * offered. Three lists are kept as comma-joined strings with a trailing comma: today's chapters,
 * today's books and all visited book-chapter keys. Reading time, active-day count and shown-video
 * count are kept as ints, and every key but the video count is prefixed with UserConfig.keyPrefix.
 * resetIfNewDay clears the per-day lists and counts once the day changes, so it must run before
 * they are read. The two predicates compare active days, today's chapter count, reading time and
 * shown-video count against UserConfig thresholds.
 */
package com.tormevex.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.BehaviourLogUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class RewardUtils {

    /**
     * Appends a chapter key to the visited list unless an identical entry exists. Unlike the
     * per-day adders it has no empty check, and resetIfNewDay does not clear this list, so entries
     * carry over from day to day.
     */
    public static void addBrowserBookChapter(String chapter) {
        if (containsBrowserBookChapter(chapter)) {
            return;
        }

        String browserBookChapter = SuperDataMan.getPref(UserConfig.keyPrefix + "_browser_book_chapter", "");
        browserBookChapter += chapter + ",";
        SuperDataMan.savePrefString(UserConfig.keyPrefix + "_browser_book_chapter", browserBookChapter);
    }

    public static boolean shouldShowReward() {
        return isRewardConditionMet();

    }

    /**
     * Returns true at most once per day-of-year. When the current day differs from the stored one,
     * it stores the new day, bumps the active-day count, logs the accumulated reading time and
     * clears the per-day values. The stored default is 0 while DAY_OF_YEAR starts at 1, so the
     * first call with no stored day always resets.
     */
    public static boolean resetIfNewDay(Context context) {
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.DAY_OF_YEAR) != SuperDataMan.getPref(UserConfig.keyPrefix + "_days_year", Integer.valueOf(0)).intValue()) {
            Log.e("===year days", "" + calendar.get(Calendar.DAY_OF_YEAR));

            SuperDataMan.savePrefInt(UserConfig.keyPrefix + "_days_year", calendar.get(Calendar.DAY_OF_YEAR));
            recordActiveDay();

            // This runs before resetBrowserTimeToday, so the value sent is still the previous
            // day's total; swapping the two steps would report 0.
            BehaviourLogUtils.logEventWithMap(context, "-user-lastday-read-time", BehaviourLogUtils.createEmptyParams()
                    .putIfNotNull("time", getTodayBrowserTime() + "")
                    .putIfNotNull("keyName", "前一天阅读总时间"));

            resetBrowserTimeToday();
            clearTodayBrowserChapter();
            clearTodayBrowserBook();
            resetRewardVideoNum();
            return true;
        } else {
            return false;
        }
    }

    public static void clearTodayBrowserBook() {
        SuperDataMan.savePrefString(UserConfig.keyPrefix + "_today_browser_book", "");
    }

    public static void clearTodayBrowserChapter() {
        SuperDataMan.savePrefString(UserConfig.keyPrefix + "_today_browser_chapter", "");
    }

    public static void resetBrowserTimeToday() {
        SuperDataMan.savePrefInt(UserConfig.keyPrefix + "_browser_time_today", 0);
    }

    public static int getActiveDay() {
        return SuperDataMan.getPref(UserConfig.keyPrefix + "_active_day", 0);
    }

    public static int getBrowserBookChapterNum() {
        // Entries are stored comma-separated with a trailing comma
        String browserBookChapter = SuperDataMan.getPref(UserConfig.keyPrefix + "_browser_book_chapter", "");
        if (TextUtils.isEmpty(browserBookChapter)) {
            return 0;
        } else {
            // The trailing comma is dropped before splitting so the count matches the entries. For
            // example, "5_3,5_6," becomes "5_3,5_6" and yields 2.
            String[] browserBookChapters = browserBookChapter.substring(0, browserBookChapter.length() - 1).split(",");
            List<String> browserBookChapterNum = Arrays.asList(browserBookChapters);
            return browserBookChapterNum.size();
        }
    }

    /**
     * This count uses a key without UserConfig.keyPrefix, unlike every other value here.
     */
    public static int getShowRewardVideoNum() {
        return SuperDataMan.getPref("show_reward_video_num", 0);
    }

    public static int getTodayBrowserBookNum() {
        String todayBrowserBook = SuperDataMan.getPref(UserConfig.keyPrefix + "_today_browser_book", "");
        if (TextUtils.isEmpty(todayBrowserBook)) {
            return 0;
        } else {
            String[] todayBrowserBooks = todayBrowserBook.substring(0, todayBrowserBook.length() - 1).split(",");
            List<String> todayBrowserBookNum = Arrays.asList(todayBrowserBooks);
            return todayBrowserBookNum.size();
        }
    }

    public static int getTodayBrowserChapterNum() {
        String todayBrowserChapter = SuperDataMan.getPref(UserConfig.keyPrefix + "_today_browser_chapter", "");
        if (TextUtils.isEmpty(todayBrowserChapter)) {
            return 0;
        } else {
            String[] todayBrowserChapters = todayBrowserChapter.substring(0, todayBrowserChapter.length() - 1).split(",");
            List<String> todayBrowserChapterNum = Arrays.asList(todayBrowserChapters);
            return todayBrowserChapterNum.size();
        }
    }

    public static int getTodayBrowserTime() {
        return SuperDataMan.getPref(UserConfig.keyPrefix + "_browser_time_today", 0);

    }

    /**
     * This is a read-then-write increment. resetIfNewDay sets the count back to 0, and
     * shouldShowRewardForChapter returns false once it reaches 3.
     */
    public static void incrementRewardVideoNum() {
        SuperDataMan.savePrefInt("show_reward_video_num", getShowRewardVideoNum() + 1);

    }

    public static boolean containsBrowserBookChapter(String chapter) {
        String browserBookChapter = SuperDataMan.getPref(UserConfig.keyPrefix + "_browser_book_chapter", "");
        if (TextUtils.isEmpty(browserBookChapter)) {
            return false;
        } else {
            // Entries are matched whole, so "5_3" is not found inside "15_3" or "5_30".
            String[] browserBookChapters = browserBookChapter.substring(0, browserBookChapter.length() - 1).split(",");
            List<String> browserBookChapterNum = Arrays.asList(browserBookChapters);
            return browserBookChapterNum.contains(chapter);
        }
    }

    public static boolean isRewardConditionMet() {
        Log.e("===action:", "===getActiveDay:" + getActiveDay() + "===getBrowserChapterNum:" + getTodayBrowserChapterNum() + "===getTodayBrowserTime:" + getTodayBrowserTime());
        // && binds tighter than ||, so this reads as (active days above threshold AND today's
        // chapters above threshold) OR today's reading time above threshold. Enough reading time
        // alone makes it true, even for a user with few active days.
        return (getActiveDay() > UserConfig.activeDayThreshold && getTodayBrowserChapterNum() > UserConfig.chapterNumThreshold || getTodayBrowserTime() > UserConfig.browserTimeThreshold);
    }

    /**
     * The key is built as bookId + "_" + sort, the form the visited list is checked against, so a
     * key already recorded there returns false.
     */
    public static boolean shouldShowRewardForChapter(Long bookId, int sort) {
        if (containsBrowserBookChapter(bookId + "_" + sort)) {
            return false;
        }
        // Only sort values divisible by 3 pass: 3 and 6 pass, 7 fails. The chapter threshold here
        // is inclusive (>=), while isRewardConditionMet uses a strict >. The method also returns
        // false once today's shown-video count reaches 3.
        return sort % 3 == 0 && getActiveDay() > UserConfig.activeDayThreshold && getTodayBrowserChapterNum() >= UserConfig.chapterNumThreshold && getShowRewardVideoNum() < 3;
    }

    /**
     * Empty ids are ignored and duplicates skipped, so getTodayBrowserBookNum counts distinct
     * books added since the last reset.
     */
    public static void addTodayBrowserBook(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }

        if (containsTodayBrowserBook(bookId)) {
            return;
        }

        String todayBrowserBook = SuperDataMan.getPref(UserConfig.keyPrefix + "_today_browser_book", "");
        todayBrowserBook += bookId + ",";
        SuperDataMan.savePrefString(UserConfig.keyPrefix + "_today_browser_book", todayBrowserBook);
    }

    public static boolean containsTodayBrowserBook(String bookId) {
        String todayBrowserBook = SuperDataMan.getPref(UserConfig.keyPrefix + "_today_browser_book", "");
        if (TextUtils.isEmpty(todayBrowserBook)) {
            return false;
        } else {
            String[] todayBrowserBooks = todayBrowserBook.substring(0, todayBrowserBook.length() - 1).split(",");
            List<String> todayBrowserBookNum = Arrays.asList(todayBrowserBooks);
            return todayBrowserBookNum.contains(bookId);
        }
    }

    /**
     * This uses the same guards as addTodayBrowserBook. The distinct count it builds feeds both
     * reward predicates through getTodayBrowserChapterNum.
     */
    public static void addTodayBrowserChapter(String chapter) {
        if (TextUtils.isEmpty(chapter)) {
            return;
        }

        if (containsTodayBrowserChapter(chapter)) {
            return;
        }

        String todayBrowserChapter = SuperDataMan.getPref(UserConfig.keyPrefix + "_today_browser_chapter", "");
        todayBrowserChapter += chapter + ",";
        SuperDataMan.savePrefString(UserConfig.keyPrefix + "_today_browser_chapter", todayBrowserChapter);
    }

    public static boolean containsTodayBrowserChapter(String chapter) {
        String todayBrowserChapter = SuperDataMan.getPref(UserConfig.keyPrefix + "_today_browser_chapter", "");
        if (TextUtils.isEmpty(todayBrowserChapter)) {
            return false;
        } else {
            String[] todayBrowserChapters = todayBrowserChapter.substring(0, todayBrowserChapter.length() - 1).split(",");
            List<String> todayBrowserChapterNum = Arrays.asList(todayBrowserChapters);
            return todayBrowserChapterNum.contains(chapter);
        }
    }

    /**
     * Adds num to today's stored total, in whatever unit the caller passes. resetIfNewDay logs the
     * total and then sets it to 0.
     */
    public static void addBrowserTimeToday(int num) {
        SuperDataMan.savePrefInt(UserConfig.keyPrefix + "_browser_time_today", num + getTodayBrowserTime());
    }

    public static void resetRewardVideoNum() {
        SuperDataMan.savePrefInt("show_reward_video_num", 0);
    }

    /**
     * Picks a bucket from the count as stored before this call, logs it, then saves the count plus
     * one. For example, a stored 2 logs the "range3" event with days 2 and leaves 3.
     */
    public static void recordActiveDay() {
        //记录活跃天数
        int activeDay = SuperDataMan.getPref(UserConfig.keyPrefix + "_active_day", 0);
        // A count of 0 or 1 counts as a new user, so the first two active days both log the
        // new-user event with no days field.
        if (activeDay <= 1) {
            BehaviourLogUtils.logEventWithMap(ETApplication.getContext(), "-active-day-user-new", BehaviourLogUtils.createEmptyParams()
                    .putIfNotNull("keyName", "用户活跃时间-新用户"));
        } else if (activeDay < 3) {
            BehaviourLogUtils.logEventWithMap(ETApplication.getContext(), "-active-day-user-range3", BehaviourLogUtils.createEmptyParams()
                    .putIfNotNull("days", activeDay + "")
                    .putIfNotNull("keyName", "用户活跃时间-3天内"));
        } else if (activeDay < 7) {
            BehaviourLogUtils.logEventWithMap(ETApplication.getContext(), "-active-day-user-range7", BehaviourLogUtils.createEmptyParams()
                    .putIfNotNull("days", activeDay + "")
                    .putIfNotNull("keyName", "用户活跃时间-7天内"));
        } else if (activeDay < 15) {
            BehaviourLogUtils.logEventWithMap(ETApplication.getContext(), "-active-day-user-range15", BehaviourLogUtils.createEmptyParams()
                    .putIfNotNull("days", activeDay + "")
                    .putIfNotNull("keyName", "用户活跃时间-15天内"));
        } else {
            BehaviourLogUtils.logEventWithMap(ETApplication.getContext(), "-active-day-user-other", BehaviourLogUtils.createEmptyParams()
                    .putIfNotNull("days", activeDay + "")
                    .putIfNotNull("keyName", "用户活跃时间-15天以上"));
        }
        SuperDataMan.savePrefInt(UserConfig.keyPrefix + "_active_day", activeDay + 1);
    }
}
