/*
 * Runnable that holds one activity and, when run, passes it to
 * ActivityForResultUtilActivity.startLaunch.
 */
package com.tormevex.base.util;

public final class ActivityCloseTask implements Runnable {
    public final ActivityForResultUtilActivity activity;

    public ActivityCloseTask(ActivityForResultUtilActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityForResultUtilActivity.startLaunch(this.activity);
    }
}
