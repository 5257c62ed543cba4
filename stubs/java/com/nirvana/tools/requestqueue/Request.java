package com.nirvana.tools.requestqueue;

import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves (its request queue): one queued request, run by {@link #execute()} on a worker thread;
 * the callback gets the task's result, or its timeout result after the timeout.
 */
public abstract class Request<T> {
    public final Callback<T> callback;
    public final TimeoutCallable<T> callable;
    public final ThreadStrategy threadStrategy;
    public final ExecuteStrategy executeStrategy;
    public final CallbackStrategy callbackStrategy;
    public final long timeout;
    public final Class<T> responseClass;

    public Request(Callback<T> callback, TimeoutCallable<T> callable, ThreadStrategy threadStrategy,
                   ExecuteStrategy executeStrategy, CallbackStrategy callbackStrategy, long timeout, Class<T> responseClass) {
        this.callback = callback;
        this.callable = callable;
        this.threadStrategy = threadStrategy;
        this.executeStrategy = executeStrategy;
        this.callbackStrategy = callbackStrategy;
        this.timeout = timeout;
        this.responseClass = responseClass;
    }

    public abstract String getKey();

    public void execute() {
        FutureTask<T> task = new FutureTask<>(callable);
        new Thread(task, getKey()).start();
        T result;
        try {
            result = task.get(timeout, TimeUnit.MILLISECONDS);
        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            task.cancel(true);
            result = callable.onTimeout();
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
