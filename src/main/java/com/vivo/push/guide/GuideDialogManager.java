/*
 * Entry point for requesting the guide dialog. A process-wide singleton hands each request with a
 * non-null listener to ThreadPoolUtil's executor, as a CheckGuideRunnable or, when a delay is
 * given, as a ShowGuideRunnable. Only the delayed overload passes through a call-frequency gate
 * first. Both runnables call checkShowCondition on the worker thread before sending a
 * GuideRequest. The only shared state is lastShowTime, which the delayed overload reads and writes
 * to throttle repeated calls.
 */
package com.vivo.push.guide;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.push.CallFrequencyManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.restructure.PushContext;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.ThreadPoolUtil;

public final class GuideDialogManager {
    /**
     * Elapsed-realtime stamp of the last accepted delayed call; it is 0 until the first one and is
     * passed to CallFrequencyManager to judge whether the next call comes too soon.
     */
    private long lastShowTime;

    private GuideDialogManager() {
        this.lastShowTime = 0L;
    }

    public GuideDialogManager(byte b4) {
        this();
    }

    /**
     * INSTANCE is created when Holder is first initialized, which the JVM does once and
     * thread-safely, so getInstance needs no locking.
     */
    public static final class Holder {
        private static final GuideDialogManager INSTANCE = new GuideDialogManager((byte)0);

        public static GuideDialogManager getInstance() {
            return INSTANCE;
        }
    }

    public static GuideDialogManager getInstance() {
        return Holder.getInstance();
    }

    public final void showGuideDialog(Activity context0, IPushActionListener callback) {
        // Without a listener there is nowhere to report a result, so the call is dropped without
        // any callback.
        if (callback == null) {
            return;
        }
        ThreadPoolUtil.getExecutor().execute(new CheckGuideRunnable(this, context0, callback));
    }

    public final void showGuideDialog(Activity context0, IPushActionListener callback, long delay) {
        if (callback == null) {
            return;
        }
        // Rejects calls that follow the previous one too quickly.
        if (CallFrequencyManager.getInstance().isCallAllowed(this.lastShowTime)) {
            // Only accepted calls update the stamp; rejected calls leave lastShowTime unchanged.
            long elapsed = SystemClock.elapsedRealtime();
            this.lastShowTime = elapsed;
            ThreadPoolUtil.getExecutor().execute(new ShowGuideRunnable(this, context0, callback, delay));
        } else {
            LogUtil.info("NotifyGuideDialogManage", "tryShowGuideDialog: isCallingTooQuick, return");
            // The rejection is reported at once on the caller's thread as 1002, unlike the codes
            // that the runnables produce later.
            callback.onStateChanged(1002);
        }
    }

    /**
     * Returns 0 when the guide may be shown, otherwise the code of the first failing check. It
     * gives 8105 if the activity is null or finishing, has no window or decor view, or its decor
     * view is not VISIBLE (0); 8106 if feature 16384 is unsupported; 8107 if the activity filter
     * blocks it. For example, a visible activity without feature support yields 8106, and the
     * filter is never consulted.
     */
    public static int checkShowCondition(Activity activity0) {
        int res0 = 0;
        if (activity0 == null || activity0.isFinishing() || activity0.getWindow() == null || activity0.getWindow().getDecorView() == null || activity0.getWindow().getDecorView().getVisibility() != 0) {
            res0 = 8105;
        } else if (!PushContext.getInstance().getFeatureConfig().isSupported(16384)) {
            res0 = 8106;
        } else if (PushContext.getInstance().getActivityFilter().isBlocked(activity0)) {
            res0 = 8107;
        } else res0 = 0;

        return res0;
    }
}
