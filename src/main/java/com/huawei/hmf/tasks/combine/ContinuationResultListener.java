package com.huawei.hmf.tasks.combine;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

/**
 * Instances of ContinuationResultListener apply to listener instance of OnCompleteListener
 */
public class ContinuationResultListener<TResult, TContinuationResult> implements OnCompleteListener<TResult> {
    public final TaskImpl<TContinuationResult> resultTask;
    public final Continuation<TResult, TContinuationResult> continuation;

    public ContinuationResultListener(TaskImpl successTask, TaskImpl<TContinuationResult> resultTask,
                               Continuation<TResult, TContinuationResult> continuation) {
        this.resultTask = resultTask;
        this.continuation = continuation;
    }

    /**
     * Called when the source task completes; cancels the result task or completes it with the continuation's value.
     * @param task completed task
     */
    @Override
    public void onComplete(Task<TResult> task) {
        // Cancellation skips the continuation entirely.
        if (((TaskImpl) task).isCanceled) {
            resultTask.trySetCanceled();
            return;
        }
        try {
            // A failed task still reaches the continuation, which can read q(). An exception the
            // continuation throws fails resultTask.
            TContinuationResult result = continuation.a(task);
            resultTask.trySetResult(result);
        } catch (Exception e) {
            resultTask.trySetException(e);
        }
    }
}
