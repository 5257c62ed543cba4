package com.tormevex.stat.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;

/**
 * Provides a safer way to initiate and execute AsyncTasks
 * <p>
 * Ensure that only one thread pool is used to power AsyncTasks.
 * </p>
 */
public class AsyncTasks {
    public static Executor executor;

    static {
        initExecutor();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void initExecutor() {
        // THREAD_POOL_EXECUTOR is one process-wide pool, so every task started here shares it.
        executor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <P> void executeTask(final AsyncTask<P, ?, ?> task, @SuppressWarnings("unchecked") final P... params) {
        Preconditions.checkNotNull(task, "Unable to execute null AsyncTask.");
        // AsyncTask requires execution to start on the main thread.
        Preconditions.checkUiThread("AsyncTask must be executed on the main thread");
        task.executeOnExecutor(executor, params);
    }

    /**
     * Affects every later executeTask call, including tasks started by other callers.
     */
    public static void setExecutor(final Executor executor) {
        AsyncTasks.executor = executor;
    }
}
