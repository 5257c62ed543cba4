/*
 * Two fixed thread pools behind a shared static instance: runGeneral queues work on four threads
 * and runHeavy on ten. Tasks beyond the thread count wait in that pool's unbounded queue.
 */
package com.tormevex.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskMgr {

    public static TaskMgr instance = new TaskMgr();

    public static TaskMgr getInstance() {
        return instance;
    }

    public ExecutorService heavyPool;

    public ExecutorService generalPool;

    /**
     * The constructor is public, so each extra TaskMgr creates two more pools.
     */
    public TaskMgr() {
        generalPool = Executors.newFixedThreadPool(4);
        heavyPool = Executors.newFixedThreadPool(10);
    }

    public void runGeneral(Runnable r) {
        generalPool.execute(r);
    }

    public void runHeavy(Runnable r) {
        heavyPool.execute(r);
    }
}
