/*
 * Supplies one shared executor for report work, built on the first request and reused afterwards.
 */
package com.alibaba.sdk.android.httpdns.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ReportExecutor {

    private final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Every pool thread gets the same name, and as non-daemon threads they keep the JVM
            // alive while they run.
            Thread thread = new Thread(r, "report_thread");
            thread.setDaemon(false);
            return thread;
        }
    };
    private ExecutorService executor;

    public ReportExecutor() {
    }

    /**
     * Lazily creates an unbounded pool of non-daemon report threads.
     */
    public ExecutorService getExecutor() {
        // Locking on this makes sure concurrent first calls build only one pool.
        synchronized (this) {
            if (executor == null) {
                // With zero core threads and a SynchronousQueue, each task is handed to an idle
                // thread or to a new one and never waits in a queue; a thread idle for one second
                // exits.
                executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                        1L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(), threadFactory);
            }
            return executor;
        }
    }

}
