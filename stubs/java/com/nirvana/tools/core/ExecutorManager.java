package com.nirvana.tools.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves (its tools library): the SDK's background executor and main-thread poster.
 */
public class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public Future<?> scheduleFuture(Runnable task) {
        return executor.submit(task);
    }

    public void postMain(Runnable task) {
        mainHandler.post(task);
    }

    public static String getErrorInfoFromException(Throwable e) {
        return e.getClass().getName() + ": " + e.getMessage();
    }
}
