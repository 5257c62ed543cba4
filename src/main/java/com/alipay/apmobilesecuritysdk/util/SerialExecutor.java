/*
 * Runs submitted tasks one at a time in submission order on a background thread, shared through
 * the static instance. execute queues under this object's lock and starts an ExecutorWorker only
 * while workerThread is null; the worker drains the queue under the same lock and clears
 * workerThread once it is empty, so a later execute starts a fresh thread.
 */
package com.alipay.apmobilesecuritysdk.util;

import java.util.LinkedList;

public final class SerialExecutor {
    public static SerialExecutor instance;
    public LinkedList<Runnable> tasks;
    public Thread workerThread;

    static {
        instance = new SerialExecutor();
    }

    public SerialExecutor() {
        this.workerThread = null;
        this.tasks = new LinkedList<>();
    }

    public static LinkedList getTasks(SerialExecutor serialExecutor) {
        return serialExecutor.tasks;
    }

    public static Thread clearWorkerThread(SerialExecutor serialExecutor) {
        serialExecutor.workerThread = null;
        // Always returns null, and callers use it only for the field reset.
        return null;
    }

    public static SerialExecutor getInstance() {
        return instance;
    }

    public final void execute(Runnable runnable) {
        synchronized (this) {
            this.tasks.add(runnable);
            if (this.workerThread == null) {
                this.workerThread = new Thread(new ExecutorWorker(this));
                this.workerThread.start();
            }
        }
    }
}
