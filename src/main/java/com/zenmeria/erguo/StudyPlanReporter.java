/*
 * Keeps a process-wide record of which task and unit pairs were reported, with the highest done
 * count seen for each, and decides when a done count is high enough to report. Keys join the task
 * type and unit id with "_", and a null unit id becomes empty. Both collections change only while
 * the lock on reportedKeys is held. isThresholdReached and calcPercent use the same threshold, so
 * the percent reaches 100 exactly when the threshold is reached.
 */
package com.zenmeria.erguo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 学习计划任务上报工具类。
 *
 * 记录已上报的任务（key 为 类型_单元）及其完成数。
 * 上报阈值为课程总数的 60%（单词类任务为 40%），且不少于 45。
 */
public class StudyPlanReporter {

    /** 上报阈值的最低完成数 */
    public static final int MIN_COUNT = 45;
    /** 非单词类任务的上报阈值比例 */
    public static final float RATIO = 0.6f;

    /**
     * Keys reported so far; this set is also the lock that guards reportedCounts.
     */
    public static final Set<String> reportedKeys = new HashSet<>();
    /** 每条记录的最大完成数 */
    public static final Map<String, Integer> reportedCounts = new HashMap<>();

    /** 判断完成数是否达到上报阈值：按总数比例折算，且不少于 45 */
    public static boolean isThresholdReached(String taskType, int allCount, int doneCount) {
        // Exits early because the threshold is never below 45.
        if (doneCount < MIN_COUNT) return false;
        // The float product is truncated: 200 lessons give 120, or 80 for "word"; 50 lessons give
        // 30, so the floor of 45 applies.
        int threshold = (int) (allCount * ("word".equals(taskType) ? 0.4f : RATIO));
        return doneCount >= Math.max(MIN_COUNT, threshold);
    }

    /** 标记已上报（不记录完成数） */
    public static void markReported(String taskType, String unitId) {
        markReportedWithCount(taskType, unitId, -1);
    }

    /** 标记已上报，并记录较大的完成数（传负数则不记录） */
    public static void markReportedWithCount(String taskType, String unitId, int actualDoneCount) {
        // A null type records nothing, whereas removeKey and takeCount build the key "null_" for
        // it.
        if (taskType == null) {
            return;
        }
        String key = taskType + "_" + (unitId == null ? "" : unitId);
        synchronized (reportedKeys) {
            reportedKeys.add(key);
            // Only a larger count replaces the stored one, so storing 30 and then 20 keeps 30; the
            // -1 from markReported leaves counts untouched.
            if (actualDoneCount >= 0) {
                Integer existing = reportedCounts.get(key);
                if (existing == null || actualDoneCount > existing) {
                    reportedCounts.put(key, actualDoneCount);
                }
            }
        }
    }

    /** 清除所有记录 */
    public static void clearAll() {
        synchronized (reportedKeys) {
            reportedKeys.clear();
            reportedCounts.clear();
        }
    }

    /** 移除指定的已上报标记，返回该标记是否存在 */
    public static boolean removeKey(String taskType, String unitId) {
        String key = taskType + "_" + (unitId == null ? "" : unitId);
        synchronized (reportedKeys) {
            return reportedKeys.remove(key);
        }
    }

    /** 取出并移除指定记录的完成数，找不到返回 -1 */
    public static int takeCount(String taskType, String unitId) {
        String key = taskType + "_" + (unitId == null ? "" : unitId);
        synchronized (reportedKeys) {
            // Removing the count leaves the reported key in place.
            Integer val = reportedCounts.remove(key);
            return val != null ? val : -1;
        }
    }

    /** 计算完成数相对上报阈值的百分比（0-100） */
    public static int calcPercent(String taskType, int allCount, int doneCount) {
        if (allCount <= 0) {
            // Without a total, the result is all or nothing at 45 done.
            return doneCount >= MIN_COUNT ? 100 : 0;
        }
        int threshold = (int) (allCount * ("word".equals(taskType) ? 0.4f : RATIO));
        threshold = Math.max(MIN_COUNT, threshold);
        // Integer division, then clamped to 0–100: 60 done against a threshold of 120 gives 50,
        // and 150 done gives 100.
        return Math.max(0, Math.min(100, doneCount * 100 / threshold));
    }
}
