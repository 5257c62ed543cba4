/*
 * Runnable that holds one activity and, when run, passes it to
 * ActivityForResultUtilActivity.closeActivity.
 */
package com.tormevex.base.util;

public final class ActivityResultTask implements Runnable {
    public final ActivityForResultUtilActivity activity;

    public ActivityResultTask(ActivityForResultUtilActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityForResultUtilActivity.closeActivity(this.activity);
    }
}
