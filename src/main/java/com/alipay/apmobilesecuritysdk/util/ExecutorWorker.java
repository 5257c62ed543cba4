package com.alipay.apmobilesecuritysdk.util;

import android.os.Process;

// Runs queued tasks one by one, then releases the executor's worker thread.
public final class ExecutorWorker implements Runnable {
    public final SerialExecutor executor;

    public ExecutorWorker(SerialExecutor serialExecutor) {
        this.executor = serialExecutor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // An exception from a task ends the loop. The remaining tasks stay queued until the next
        // execute starts a new worker.
        try {
            Process.setThreadPriority(0);
            while (true) {
                Runnable runnable;
                // Under execute's lock: a task added while the queue empties is either taken here
                // or, once the worker is released, starts a new one.
                synchronized (this.executor) {
                    if (SerialExecutor.getTasks(this.executor).isEmpty()) {
                        SerialExecutor.clearWorkerThread(this.executor);
                        return;
                    }
                    runnable = (Runnable) SerialExecutor.getTasks(this.executor).get(0);
                    SerialExecutor.getTasks(this.executor).remove(0);
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception unused) {
        } finally {
            // This sits in finally so the executor is released however the loop ends, unless a
            // new worker already holds it.
            synchronized (this.executor) {
                if (this.executor.workerThread == Thread.currentThread()) {
                    SerialExecutor.clearWorkerThread(this.executor);
                }
            }
        }
    }
}
