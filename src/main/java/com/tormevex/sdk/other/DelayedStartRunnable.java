/*
 * Runnable that starts a TataVideoActivity's media view at most once.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.video.TataVideoActivity;

/** Starts the video (and loads its end card) once the activity is up. */
public class DelayedStartRunnable implements Runnable {
    final TataVideoActivity activity;

    public DelayedStartRunnable(TataVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // hasStarted makes a second run do nothing. A null mediaView returns without setting
        // hasStarted, so a later run can still start.
        if (activity.hasStarted || activity.mediaView == null) {
            return;
        }
        activity.hasStarted = true;
        activity.mediaView.playEndcard();
    }
}
