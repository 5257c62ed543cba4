/*
 * Adapts an OnSuccessListener to TaskImpl's completion callbacks: onComplete posts the listener
 * call to the executor only when the task ended with a value. cancel clears the listener under the
 * same lock the posted runnable takes, so a cancel that lands before the runnable runs suppresses
 * the call.
 */
package com.huawei.hmf.tasks.combine;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Delivers the result of a successful, not canceled task to an OnSuccessListener on the given executor.
 */
public class SuccessDispatcher<TResult> implements ExecuteResult<TResult> {
    public final Object lock = new Object();

    public OnSuccessListener<TResult> onSuccessListener;
    public Executor executor;

    public SuccessDispatcher(Executor executor, OnSuccessListener<TResult> listener) {
        onSuccessListener = listener;
        this.executor = executor;
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            onSuccessListener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Failed or canceled completions post nothing, so the listener only ever sees values.
        if (task.v() && !((TaskImpl) task).isCanceled) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            if (onSuccessListener != null) {
                                onSuccessListener.onSuccess(task.r());
                            }
                        }
                    }
                });
            }
        }
}
