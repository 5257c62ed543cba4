/*
 * Measures how long the app is in the foreground by counting resumed activities through lifecycle
 * callbacks. The first resume while inactive opens a session, which records an elapsed-realtime
 * start, a wall-clock start and the current user id. When the count drops to zero, an
 * AppUsageFlushTask is posted after a 400 ms debounce, and any resume cancels it. While a session
 * is open, a five-minute periodic runnable ends the session and starts a new one. Each ended
 * session's length is passed to a record task on a single background thread, where recordDurations
 * splits it with StatisticsCalculators.dailyDurations and adds each part to UsageDurationMgr.
 */
package com.zenmeria.erguo.db;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zenmeria.erguo.StatisticsCalculators;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 用户使用时长记录器
 * 监听应用前后台切换，统计用户使用时长
 */
public final class AppUsageTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Five minutes. startSession reschedules periodicFlush each time, so an open session is
     * persisted at least this often.
     */
    private static final long FLUSH_INTERVAL_MS = 5 * 60 * 1000L;
    /**
     * A single thread, so record tasks run in the order sessions end.
     */
    private static final Executor IO = Executors.newSingleThreadExecutor();
    /**
     * Set only once, by install. notifyFlush does nothing before that.
     */
    private static AppUsageTracker instance = null;

    // 防抖时间（防止快速切换页面时重复记录）
    private static final long PAUSE_DEBOUNCE_MS = 400;

    private final Application appCtx;
    /**
     * Main-looper handler, so the debounce, periodic and notify tasks share the main thread with
     * the lifecycle callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int resumedCount = 0;
    private boolean isActive = false;

    // 当前会话信息
    private long startElapsed = -1;
    private long startWall = -1;
    /**
     * Fixed at session start, so time is credited to whoever was logged in when the session began.
     */
    private String sessionUserId = "";

    // 防抖任务
    private Runnable pauseCheck = null;

    /**
     * The lock keeps two concurrent calls from both registering. A repeat or null call is ignored.
     */
    public static void install(Application app) {
        synchronized (AppUsageTracker.class) {
            if (instance != null || app == null) return;
            instance = new AppUsageTracker(app);
            app.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static void notifyFlush() {
        if (instance != null) {
            instance.handler.post(new AppUsageStartTask(instance));
        }
    }

    /**
     * Returns an empty string when there is no user or the lookup throws, so such time is recorded
     * under that empty id.
     */
    public static String currentUserId() {
        try {
            User user = UserDataMan.getUserDataMan().getUser();
            return user == null ? "" : String.valueOf(user.getUserId());
        } catch (Exception ignored) {
            return "";
        }
    }

    public static void restart(AppUsageTracker tracker) {
        tracker.restartIfActive();
    }

    /**
     * Any exception is swallowed, so a failing write drops the remaining entries of that session.
     */
    public static void recordDurations(AppUsageTracker tracker, long sessionStart, long deltaMs, String userId) {
        try {
            UsageDurationMgr mgr = UsageDurationMgr.getInstance(tracker.appCtx);
            Map<Integer, Long> durations = StatisticsCalculators.dailyDurations(sessionStart, deltaMs);
            for (Map.Entry<Integer, Long> entry : durations.entrySet()) {
                mgr.addDuration(userId, entry.getKey(), entry.getValue());
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isTrackerActive(AppUsageTracker tracker) {
        return tracker.isActive;
    }

    public static void flushSession(AppUsageTracker tracker, boolean autoRestart) {
        tracker.endSession(autoRestart);
    }

    public AppUsageTracker(Application app) {
        this.appCtx = app;
    }

    @Override public void onActivityCreated(Activity activity, Bundle b) { }
    @Override public void onActivityStarted(Activity activity) { }

    @Override public void onActivityResumed(Activity activity) {
        // Cancelling the pending check keeps one session across activity switches. For example, A
        // pauses (1→0, check posted), then B resumes (0→1, check removed).
        resumedCount += 1;
        if (pauseCheck != null) {
            handler.removeCallbacks(pauseCheck);
            pauseCheck = null;
        }
        // Only the first resume after inactivity opens a session.
        if (!isActive) {
            isActive = true;
            startSession();
        }
    }

    @Override public void onActivityPaused(Activity activity) {
        // This guard keeps the count at zero or above if a pause arrives without a matching
        // resume.
        if (resumedCount > 0) resumedCount -= 1;
        if (resumedCount == 0) {
            AppUsageTracker owner = this;
            pauseCheck = new AppUsageFlushTask(owner);
            handler.postDelayed(pauseCheck, PAUSE_DEBOUNCE_MS);
        }
    }

    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle b) { }
    @Override public void onActivityDestroyed(Activity activity) { }

    public static void deactivate(AppUsageTracker tracker) {
        // The flag is cleared first, so a later resume opens a fresh session.
        tracker.isActive = false;
        tracker.endSession(false);
        tracker.handler.removeCallbacks(tracker.periodicFlush);
    }

    private final Runnable periodicFlush = new Runnable() {
        @Override public void run() {
            if (!isTrackerActive(AppUsageTracker.this)) return;
            flushSession(AppUsageTracker.this, true);
        }
    };

    public void startSession() {
        startElapsed = SystemClock.elapsedRealtime();
        startWall = System.currentTimeMillis();
        sessionUserId = currentUserId();
        // Removing the callback first leaves at most one pending periodic flush.
        handler.removeCallbacks(periodicFlush);
        handler.postDelayed(periodicFlush, FLUSH_INTERVAL_MS);
    }

    public void restartIfActive() {
        if (!isActive) return;
        endSession(false);
        startSession();
    }

    public void endSession(boolean autoRestart) {
        // The fields are captured and then reset before persisting, so a second endSession call
        // sees -1 and records nothing twice.
        long savedElapsed = startElapsed;
        long savedWall = startWall;
        String savedUserId = sessionUserId;
        startElapsed = -1;
        startWall = -1;
        if (savedElapsed < 0) return;

        long deltaMs = SystemClock.elapsedRealtime() - savedElapsed;
        // Zero-length spans are not recorded.
        if (deltaMs > 0) {
            persistSession(savedUserId, savedWall, deltaMs);
        }
        if (autoRestart && isActive) {
            startSession();
        }
    }

    public void persistSession(String userId, long sessionStart, long deltaMs) {
        AppUsageRecordTask task = new AppUsageRecordTask(this, sessionStart, deltaMs, userId);
        // Database work leaves the main thread.
        IO.execute(task);
    }
}
