/*
 * Runnable that holds one activity and, when run, passes it to
 * ActivityForResultUtilActivity.schedulePostFinish.
 */
package com.tormevex.base.util;

public final class ActivityRestoreTask implements Runnable {
    public final ActivityForResultUtilActivity activity;

    public ActivityRestoreTask(ActivityForResultUtilActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityForResultUtilActivity.schedulePostFinish(this.activity);
    }
}
