/*
 * Starts an AsyncTask on AsyncTask.THREAD_POOL_EXECUTOR instead of the default serial executor, so
 * one slow task does not hold up the others.
 */
package com.tormevex.sdk.other;

import android.os.AsyncTask;

/**
 * Runs the SDK's AsyncTasks on the shared thread pool, so downloads and reports run side by side.
 */
public class TaskExecutor {
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
