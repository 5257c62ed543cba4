/*
 * Holds one outcome (a value, an exception or cancellation) and runs callbacks when it is set.
 * Each trySet method sets the outcome under lock only if none is set yet, wakes any thread waiting
 * on lock, then calls each queued ExecuteResult in order and drops the list. addListener queues a
 * callback or, if the task is already complete, calls it at once, so a callback added before or
 * after completion sees the outcome. The listener and continuation methods wrap their arguments in
 * ExecuteResult adapters and go through addListener; the continuation methods return a fresh
 * TaskImpl that those adapters complete.
 */
package com.huawei.hmf.tasks.combine;

import android.app.Activity;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.SuccessContinuation;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * An implementation of Task that holds a result, an exception or a canceled state,
 * and notifies the registered listeners once it completes.
 */
public class TaskImpl<TResult> extends Task<TResult> {
    /**
     * Result holder
     */
    public TResult result;
    /**
     * Exception holder
     */
    public Exception exception;
    /**
     * Whether the task has completed
     */
    public boolean isComplete;
    /**
     * Whether the task was canceled
     */
    public volatile boolean isCanceled;
    /**
     * Lock to ensure atomic operation
     */
    public final Object lock = new Object();

    /**
     * Listeners notified once the task completes
     */
    public List<ExecuteResult<TResult>> listeners = new ArrayList<>();

    public TaskImpl() {}

    /**
     * The trySet methods call this while holding lock, so callbacks run on the completing thread
     * with lock held; a checked exception from one is rethrown wrapped in RuntimeException.
     */
    public final void notifyListeners() {
        synchronized (lock) {
            for (ExecuteResult<TResult> result : listeners) {
                try {
                    result.onComplete(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // Dropping the list works because addListener checks completion under the same lock
            // and never queues once the task is complete.
            listeners = null;
        }
    }

    /**
     * First completion wins: once a value, exception or cancel is set, later trySet calls change
     * nothing, e.g. trySetResult(5) then trySetException(e) leaves result 5 and exception null.
     */
    public final void trySetResult(TResult r) {
        synchronized (lock) {
            if (isComplete) {
                return;
            }
            isComplete = true;
            result = r;
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * Passing null marks the task complete with no stored exception, so v() then reports success
     * and r() returns null.
     */
    public final void trySetException(Exception e) {
        synchronized (lock) {
            if (isComplete) {
                return;
            }
            isComplete = true;
            exception = e;
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * Returns true only when this call did the cancel; false means some outcome was already set.
     */
    public final boolean trySetCanceled() {
        synchronized (lock) {
            if (isComplete) {
                return false;
            }
            isComplete = true;
            isCanceled = true;
            lock.notifyAll();
            notifyListeners();
            return true;
        }
    }

    @Override
    public TResult r() {
        synchronized (lock) {
            // A canceled task has no exception and no value set by trySetResult, so this returns
            // result, normally null, rather than throwing.
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public final <E extends Throwable> TResult s(Class<E> exceptionType) throws E {
        synchronized (lock) {
            // A stored exception of exceptionType is thrown unwrapped; e.g. with IOException.class
            // a stored IOException is thrown as is, while a stored IllegalStateException comes
            // wrapped in RuntimeException. A null exceptionType acts like r().
            if (exceptionType != null && exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public boolean u() {
        synchronized (lock) {
            return isComplete;
        }
    }

    @Override
    public boolean v() {
        synchronized (lock) {
            // A pending, canceled or failed task all give false.
            return isComplete && !isCanceled && exception == null;
        }
    }

    @Override
    public Exception q() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public boolean t() {
        // Read without lock; isCanceled is volatile, so the write made in trySetCanceled is still
        // visible.
        return isCanceled;
    }

    /**
     * The check and the add share lock with the trySet methods, so a listener is either queued
     * before notifyListeners runs or sees the task complete and is called here, outside the lock,
     * on the caller's thread.
     */
    public Task<TResult> addListener(ExecuteResult<TResult> listener) {
        boolean isComplete;
        synchronized (lock) {
            isComplete = u();
            if (!isComplete) {
                listeners.add(listener);
            }
        }
        if (isComplete) {
            listener.onComplete(this);
        }
        return this;
    }

    /**
     * The Activity variants pass the wrapper to ActivityListenerRegistry before adding it, and use
     * the executor from TaskExecutors.c().
     */
    @Override
    public Task<TResult> d(Activity activity, OnCompleteListener<TResult> listener) {
        CompleteListenerWrapper<TResult> cl =
                new CompleteListenerWrapper<TResult>(TaskExecutors.c(), listener);
        ActivityListenerRegistry.register(activity, cl);
        return addListener(cl);
    }

    /**
     * The one-argument variants all take their executor from TaskExecutors.c().
     */
    @Override
    public Task<TResult> e(OnCompleteListener<TResult> listener) {
        Executor executor = TaskExecutors.c();
        return f(executor, listener);
    }

    @Override
    public Task<TResult> f(Executor executor, OnCompleteListener<TResult> listener) {
        return addListener(new CompleteListenerWrapper<TResult>(executor, listener));
    }

    @Override
    public Task<TResult> g(Activity activity, OnFailureListener listener) {
        FailureListenerWrapper<TResult> fl =
                new FailureListenerWrapper<TResult>(TaskExecutors.c(), listener);
        ActivityListenerRegistry.register(activity, fl);
        return addListener(fl);
    }

    @Override
    public Task<TResult> h(OnFailureListener listener) {
        Executor executor = TaskExecutors.c();

        return addListener(new FailureListenerWrapper<TResult>(executor, listener));
    }

    @Override
    public Task<TResult> i(Executor executor, OnFailureListener listener) {
        return addListener(new FailureListenerWrapper<TResult>(executor, listener));
    }

    @Override
    public Task<TResult> j(Activity activity, OnSuccessListener<TResult> listener) {
        SuccessDispatcher<TResult> dispatcher = new SuccessDispatcher<TResult>(TaskExecutors.c(),
                listener);
        ActivityListenerRegistry.register(activity, dispatcher);
        return addListener(dispatcher);
    }

    @Override
    public Task<TResult> k(OnSuccessListener<TResult> listener) {
        Executor executor = TaskExecutors.c();
        return l(executor, listener);
    }

    @Override
    public Task<TResult> l(Executor executor, OnSuccessListener<TResult> listener) {
        return addListener(new SuccessDispatcher<TResult>(executor, listener));
    }

    @Override
    public Task<TResult> a(Activity activity, OnCanceledListener listener) {
        CanceledListenerWrapper<TResult> cl = new CanceledListenerWrapper<TResult>(TaskExecutors.c(), listener);
        ActivityListenerRegistry.register(activity, cl);
        return addListener(cl);
    }

    @Override
    public Task<TResult> b(OnCanceledListener listener) {
        Executor executor = TaskExecutors.c();
        return addListener(new CanceledListenerWrapper<TResult>(executor, listener));
    }

    @Override
    public Task<TResult> c(Executor executor, OnCanceledListener listener) {
        return addListener(new CanceledListenerWrapper<TResult>(executor, listener));
    }

    /**
     * The returned task is canceled if this one is, and otherwise gets the continuation's return
     * value or the exception it throws; the continuation runs after failure as well as success.
     */
    @Override
    public <TContinuationResult> Task<TContinuationResult> m(
            Continuation<TResult, TContinuationResult> continuation) {
        Executor executor = TaskExecutors.c();
        TaskImpl<TContinuationResult> task = new TaskImpl<TContinuationResult>();
        f(executor, new ContinuationResultListener<TResult, TContinuationResult>(this, task, continuation));
        return task;
    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> n(Executor executor,
                                                             Continuation<TResult, TContinuationResult> continuation) {
        TaskImpl<TContinuationResult> task = new TaskImpl<TContinuationResult>();
        f(executor, new ContinuationResultListener<TResult, TContinuationResult>(this, task, continuation));
        return task;
    }

    /**
     * Here the continuation returns a task, and the returned task copies that task's outcome
     * through ContinuationCompleteListener instead of taking a plain value.
     */
    @Override
    public <TContinuationResult> Task<TContinuationResult> o(
            Continuation<TResult, Task<TContinuationResult>> continuation) {
        Executor executor = TaskExecutors.c();
        TaskImpl<TContinuationResult> task = new TaskImpl<TContinuationResult>();
        f(executor, new ContinuationCompleteListener<TResult, TContinuationResult>(this, continuation, task));
        return task;
    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> p(Executor executor,
                                                             Continuation<TResult, Task<TContinuationResult>> continuation) {
        TaskImpl<TContinuationResult> task = new TaskImpl<TContinuationResult>();
        f(executor, new ContinuationCompleteListener<TResult, TContinuationResult>(this, continuation, task));
        return task;
    }

    /**
     * Three listeners share resultTask: the success path runs the continuation, FailureForwarder
     * copies the exception and CancelForwarder cancels it. Since each trySet ignores calls after
     * the first, resultTask gets exactly one outcome.
     */
    @Override
    public <TContinuationResult> Task<TContinuationResult> w(
            SuccessContinuation<TResult, TContinuationResult> continuation) {
        Executor executor = TaskExecutors.c();
        final TaskImpl<TContinuationResult> resultTask = new TaskImpl<TContinuationResult>();
        l(executor, new SuccessContinuationListener<TResult, TContinuationResult>(this, continuation, resultTask));
        h(new FailureForwarder<TContinuationResult>(this, resultTask));
        CancelForwarder<TContinuationResult> cancelForwarder = new CancelForwarder<TContinuationResult>(this, resultTask);
        Executor cancelExecutor = TaskExecutors.c();
        addListener(new CanceledListenerWrapper<TResult>(cancelExecutor, cancelForwarder));
        return resultTask;
    }

    /**
     * Same wiring as w, but only the success path runs on the given executor; failure and cancel
     * forwarding still use TaskExecutors.c().
     */
    @Override
    public <TContinuationResult> Task<TContinuationResult> x(Executor executor,
                                                             SuccessContinuation<TResult, TContinuationResult> continuation) {
        final TaskImpl<TContinuationResult> resultTask = new TaskImpl<TContinuationResult>();
        l(executor, new SuccessContinuationListener<TResult, TContinuationResult>(this, continuation, resultTask));
        h(new FailureForwarder<TContinuationResult>(this, resultTask));
        CancelForwarder<TContinuationResult> cancelForwarder = new CancelForwarder<TContinuationResult>(this, resultTask);
        Executor cancelExecutor = TaskExecutors.c();
        addListener(new CanceledListenerWrapper<TResult>(cancelExecutor, cancelForwarder));
        return resultTask;
    }
}
