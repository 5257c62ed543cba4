/*
 * Writes study activity to the behavior log in two ways. recordBehavior runs on the caller's
 * thread and keeps a single STUDY entry per user, target and day in BehaviorLogMgr, updating it
 * instead of adding more. recordEventWithExtras reads the logged-in user and passes the event to
 * StudyEventTask on a background thread.
 */
package com.zenmeria.erguo.db;

import android.content.Context;

import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 统一的行为日志记录工具。
 */
public final class StudyTracker {

    /**
     * A single thread runs the queued event tasks one at a time, in the order they were submitted.
     */
    private static final Executor IO = Executors.newSingleThreadExecutor();
    private static final SimpleDateFormat DAY_FMT =
            new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * 按用户+主题合并记录学习行为。
     *
     * 规则：同一 userId + 同一 target 的当天记录，只保留一条；后续调用在 content 非空时更新 content 和 remark。
     */
    public static void recordBehavior(Context context, String userId, String target, String content, String remark) {
        try {
            // Today's date as a yyyyMMdd integer, the day key BehaviorLogMgr is queried with.
            int day = Integer.parseInt(DAY_FMT.format(new Date()));
            BehaviorLogMgr mgr = BehaviorLogMgr.getInstance(context);
            // 查当天同 target 已有记录
            java.util.List<BehaviorLogMgr.BehaviorLog> list = mgr.getLogsByUserTypeAndDay(userId, "STUDY", day, 0, 200);
            BehaviorLogMgr.BehaviorLog found = null;
            for (BehaviorLogMgr.BehaviorLog l : list) {
                // An entry with a null target compares as empty, so a blank target can match it.
                if (target.equals(l.target == null ? "" : l.target)) { found = l; break; }
            }
            if (found == null) {
                // 没有 → 新增一条
                mgr.insertLogFull(userId, "STUDY", target, content, remark);
            } else {
                // 有 → 更新 content 和 remark
                if (!content.isEmpty()) {
                    // Empty content leaves an existing entry unchanged. A null content or target
                    // throws and is swallowed by the catch.
                    mgr.updateContent(found.id, content);
                    mgr.updateRemark(found.id, remark);
                }
            }
        } catch (Exception ignored) {}
    }

    public static void recordEvent(Context context, String behavior) {
        recordEventWithExtras(context, behavior, null, null);
    }

    /**
     * 带 category/action/label 的扩展接口，在后台线程记录当前用户的行为；null 参数按空串处理。
     */
    public static void recordEventWithExtras(Context context, String category, String action, String label) {
        // Without a context or a logged-in user, nothing is recorded.
        if (context == null) return;
        Context appContext = context.getApplicationContext();
        User currentUser = UserDataMan.getUserDataMan().getUser();
        if (currentUser == null) return;

        String normalizedCategory = category == null ? "" : category;
        String normalizedAction = action == null ? "" : action;
        String normalizedLabel = label == null ? "" : label;
        String userId = String.valueOf(currentUser.getUserId());

        // The user id and the null-normalized strings are captured here, before the background
        // task runs.
        IO.execute(new StudyEventTask(appContext, userId, normalizedCategory, normalizedAction, normalizedLabel));
    }
}
