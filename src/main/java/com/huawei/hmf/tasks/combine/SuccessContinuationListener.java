/*
 * Chains a second task after a successful one: onSuccess passes the source result to the
 * continuation, then copies the outcome of the task it returns onto resultTask. A throw from the
 * continuation, or a null return, fails resultTask at once. Failure and cancellation of the source
 * reach resultTask through the separate forwarders that TaskImpl registers next to this listener.
 */
package com.huawei.hmf.tasks.combine;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.SuccessContinuation;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

/**
 * Runs a SuccessContinuation on the successful result and completes the result task
 * with the outcome of the task the continuation returns.
 */
public class SuccessContinuationListener<TResult, TContinuationResult> implements OnSuccessListener<TResult> {
    public final SuccessContinuation<TResult, TContinuationResult> continuation;
    public final TaskImpl<TContinuationResult> resultTask;

    public SuccessContinuationListener(TaskImpl<TResult> successTask,
                                SuccessContinuation<TResult, TContinuationResult> continuation,
                                TaskImpl<TContinuationResult> resultTask) {
        this.continuation = continuation;
        this.resultTask = resultTask;
    }

    /**
     * Called when the source task succeeds
     * @param result result
     */
    @Override
    public void onSuccess(TResult result) {
        Task<TContinuationResult> taskContinue;
        try {
            taskContinue = continuation.a(result);
        } catch (Exception e) {
            resultTask.trySetException(e);
            return;
        }
        // Checked here because the cast and f call below sit outside the try; without it a null
        // would throw there and leave resultTask pending.
        if (taskContinue == null) {
            resultTask.trySetException(new NullPointerException("SuccessContinuation returned null"));
            return;
        }
        OnCompleteListener<TContinuationResult> onCompleteListener = new OnCompleteListener<TContinuationResult>() {
            @Override
            public void onComplete(Task<TContinuationResult> queryTask) {
                // Cancel is tested before falling back to q() because a canceled task stores no
                // exception, so q() would give null.
                if (queryTask.v()) {
                    resultTask.trySetResult(queryTask.r());
                } else if (((TaskImpl) queryTask).isCanceled) {
                    resultTask.trySetCanceled();
                } else {
                    resultTask.trySetException(queryTask.q());
                }
            }
        };
        ((TaskImpl<TContinuationResult>) taskContinue).f(TaskExecutors.c(), onCompleteListener);
    }
}
