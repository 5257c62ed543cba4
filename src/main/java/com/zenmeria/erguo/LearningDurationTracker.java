/*
 * Tracks how long the user spends in learning sessions and turns that time into stored duration
 * records and analytics events. Each session sums its own active time across pauses, kept in a
 * shared map under one lock. Separately, one global segment runs while at least one session is
 * active, so overlapping sessions are counted once. The segment is flushed to storage on a
 * background executor at each heartbeat and when the last active session pauses or ends. init must
 * run first; before that, startSession returns an empty id and records nothing.
 */
package com.zenmeria.erguo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zenmeria.erguo.db.LearningDurationMgr;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 有效学习时长采集器：统计各学习场景的会话时长，落盘保存并上报分析事件。
 */
public final class LearningDurationTracker {

    /**
     * Scene keys: video and listen also emit a play-start event, and the scene picks the end-event
     * name in reportSessionEnd.
     */
    public static final String SCENE_VIDEO = "video";
    public static final String SCENE_LISTEN = "listen";
    public static final String SCENE_WORD = "word";
    public static final String SCENE_QUIZ = "quiz";
    public static final String SCENE_FOLLOW_READ = "follow_read";
    public static final String SCENE_ORAL = "oral";

    /**
     * 5 × 60 × 1000 = 300,000 ms between segment flushes while any session is active.
     */
    public static final long HEARTBEAT_INTERVAL_MS = 5L * 60L * 1000L;

    /**
     * Guards the session map and every segment field; each public method and the heartbeat take it
     * before touching them.
     */
    private static final Object lock = new Object();
    private static final Map<String, Session> sessions =
            new LinkedHashMap<String, Session>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so persist tasks run one at a time in submission order.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private static Application app;
    private static boolean initialized;
    /**
     * Start of the shared segment on the elapsed-realtime clock, or -1 when none is open;
     * durations use this clock so wall-clock changes don't alter them.
     */
    private static long segmentStartElapsed = -1L;
    private static long segmentStartWall = -1L;
    /**
     * User captured when the segment began; the whole segment is stored under this id.
     */
    private static String segmentUserId = "";

    private static final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                if (countActiveSessions() == 0) {
                    return;
                }
                // Flushes the elapsed part and opens a new segment from now, e.g. a segment
                // started at 1,000,000 ms and flushed at 1,300,000 ms stores 300,000 ms.
                rollSegment(true);
                mainHandler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
            }
        }
    };

    /**
     * Only the first non-null application is kept; later calls are ignored.
     */
    public static void init(final Application application) {
        if (application == null) {
            return;
        }
        synchronized (lock) {
            if (initialized) {
                return;
            }
            app = application;
            initialized = true;
        }
    }

    public static String startSession(final String scene,
            final Map<String, String> params) {
        synchronized (lock) {
            if (!initialized || app == null) {
                return "";
            }
            final String sessionId = UUID.randomUUID().toString().replace("-", "");
            final Session session = new Session(sessionId, nullToEmpty(scene),
                    params, currentUserId());
            session.active = true;
            session.segmentStart = SystemClock.elapsedRealtime();
            // The session is added and marked active before counting, so a count of 1 means it is
            // the only active one and no segment is open yet.
            sessions.put(sessionId, session);
            if (countActiveSessions() == 1) {
                beginSegment(session.userId);
                mainHandler.removeCallbacks(heartbeatTask);
                mainHandler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS);
            }
            if (SCENE_VIDEO.equals(session.scene)
                    || SCENE_LISTEN.equals(session.scene)) {
                Map<String, String> startParams = copyParams(session.params);
                startParams.put("scene", session.scene);
                AnalyticsTracker.logEvent(app, "content_play_start", startParams);
            }
            return sessionId;
        }
    }

    public static void pauseSession(final String sessionId) {
        synchronized (lock) {
            final Session session = sessions.get(sessionId);
            if (session == null || !session.active) {
                return;
            }
            accumulateElapsed(session);
            session.active = false;
            // Closes the shared segment only when the last active session pauses; other active
            // sessions keep it running.
            if (countActiveSessions() == 0) {
                rollSegment(false);
                mainHandler.removeCallbacks(heartbeatTask);
            }
        }
    }

    public static void resumeSession(final String sessionId) {
        synchronized (lock) {
            final Session session = sessions.get(sessionId);
            if (session == null || session.active) {
                return;
            }
            session.active = true;
            session.segmentStart = SystemClock.elapsedRealtime();
            if (countActiveSessions() == 1) {
                // Reopening the segment looks the user up again, so both the segment and the
                // session use whoever is logged in now.
                session.userId = currentUserId();
                beginSegment(session.userId);
                mainHandler.removeCallbacks(heartbeatTask);
                mainHandler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS);
            }
        }
    }

    public static void endSession(final String sessionId, final String resultType,
            final Map<String, String> extraParams) {
        final Session session;
        synchronized (lock) {
            // Removed even if paused; ending the same id again finds nothing and returns.
            session = sessions.remove(sessionId);
            if (session == null) {
                return;
            }
            if (session.active) {
                accumulateElapsed(session);
            }
            session.active = false;
            if (countActiveSessions() == 0) {
                rollSegment(false);
                mainHandler.removeCallbacks(heartbeatTask);
            }
        }
        // Reported after leaving the lock so the analytics call doesn't hold it.
        reportSessionEnd(session, resultType, extraParams);
    }

    public static void endAllSessions() {
        final List<Session> ended = new ArrayList<Session>();
        synchronized (lock) {
            for (Session session : sessions.values()) {
                if (session.active) {
                    accumulateElapsed(session);
                }
                session.active = false;
                ended.add(session);
            }
            sessions.clear();
            rollSegment(false);
            mainHandler.removeCallbacks(heartbeatTask);
        }
        for (Session session : ended) {
            reportSessionEnd(session, "account_changed", null);
        }
    }

    private static int countActiveSessions() {
        int count = 0;
        for (Session session : sessions.values()) {
            if (session.active) {
                count++;
            }
        }
        return count;
    }

    private static void beginSegment(final String userId) {
        segmentStartElapsed = SystemClock.elapsedRealtime();
        segmentStartWall = System.currentTimeMillis();
        segmentUserId = nullToEmpty(userId);
    }

    private static void accumulateElapsed(final Session session) {
        final long now = SystemClock.elapsedRealtime();
        // Skips sessions whose start was already consumed (-1), so accumulating twice adds
        // nothing.
        if (session.segmentStart > 0L && now > session.segmentStart) {
            session.totalDurationMs += now - session.segmentStart;
        }
        session.segmentStart = -1L;
    }

    /**
     * 结算当前片段并落盘；keepRunning 为 true 且仍有活跃会话时开始新片段，否则重置片段。
     */
    private static void rollSegment(final boolean keepRunning) {
        // With no open segment or no application nothing is stored; a heartbeat leaves the fields
        // untouched.
        if (segmentStartElapsed <= 0L || app == null) {
            if (!keepRunning) {
                resetSegment();
            }
            return;
        }
        final long now = SystemClock.elapsedRealtime();
        final long durationMs = now - segmentStartElapsed;
        if (durationMs > 0L) {
            persistAsync(segmentUserId, segmentStartWall, durationMs);
        }
        if (keepRunning && countActiveSessions() > 0) {
            segmentStartElapsed = now;
            segmentStartWall = System.currentTimeMillis();
        } else {
            resetSegment();
        }
    }

    private static void resetSegment() {
        segmentStartElapsed = -1L;
        segmentStartWall = -1L;
        segmentUserId = "";
    }

    private static void persistAsync(final String userId, final long segmentStartMs,
            final long durationMs) {
        // Hands the wall-clock start and end (start + duration) to a task on the worker thread.
        executor.execute(new LearningDurationPersistTask(segmentStartMs, segmentStartMs + durationMs, userId));
    }

    /**
     * 将一段学习时长拆分后逐项写入学习时长存储。
     */
    static void persistDuration(final long segmentStartMs, final long durationMs,
            final String userId) {
        // Each entry from dailyDurations is added to storage as its own record under the same user.
        final LearningDurationMgr mgr = LearningDurationMgr.getInstance(app);
        for (Map.Entry<Integer, Long> entry
                : StatisticsCalculators.dailyDurations(segmentStartMs, durationMs).entrySet()) {
            mgr.recordDuration(userId, entry.getKey().intValue(), entry.getValue().longValue());
        }
    }

    private static void reportSessionEnd(final Session session, final String resultType,
            final Map<String, String> extraParams) {
        if (app == null || session == null) {
            return;
        }
        // Session params come first, extra params override them, and the four fixed keys below
        // override both.
        final Map<String, String> params = copyParams(session.params);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("scene", session.scene);
        params.put("result", nullToEmpty(resultType));
        // Active time only, e.g. active 60 s, paused, then active 30 s more gives 90000.
        params.put("duration_ms", String.valueOf(session.totalDurationMs));
        params.put("user_id", session.userId);

        final String eventName;
        if (SCENE_WORD.equals(session.scene)) {
            eventName = "word_session_end";
        } else if (SCENE_QUIZ.equals(session.scene)) {
            eventName = "quiz_session_end";
        } else if (SCENE_VIDEO.equals(session.scene)
                || SCENE_LISTEN.equals(session.scene)) {
            eventName = "content_play_end";
        } else {
            // Any other scene, including follow_read, oral and an empty scene, is reported under
            // this name.
            eventName = "follow_read_result";
        }
        AnalyticsTracker.logEvent(app, eventName, params);
    }

    private static String currentUserId() {
        try {
            final User user = UserDataMan.getUserDataMan().getUser();
            // Any failure while reading the user yields an empty id instead of an exception.
            return user == null ? "" : String.valueOf(user.getUserId());
        } catch (Exception e) {
            return "";
        }
    }

    private static String nullToEmpty(final String value) {
        return value == null ? "" : value;
    }

    private static Map<String, String> copyParams(final Map<String, String> source) {
        final Map<String, String> copy = new LinkedHashMap<String, String>();
        if (source != null) {
            copy.putAll(source);
        }
        return copy;
    }

    private static final class Session {
        final String sessionId;
        final String scene;
        final Map<String, String> params;
        String userId;
        boolean active;
        long segmentStart;
        long totalDurationMs;

        Session(final String sessionId, final String scene,
                final Map<String, String> params, final String userId) {
            this.sessionId = sessionId;
            this.scene = scene;
            // Copied so later changes to the caller's map don't alter what is reported.
            this.params = copyParams(params);
            this.userId = nullToEmpty(userId);
        }
    }
}
