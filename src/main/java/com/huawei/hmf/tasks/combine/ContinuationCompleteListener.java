package com.huawei.hmf.tasks.combine;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

/**
 * Instance of ContinuationCompleteListener apply to listener instance of OnCompleteListener
 * Holds a resultTask. When apply to a task set a result, according the continuation,
 * make another task, and add a listener which hold the resultTask.
 * when the another task set the result/exception/cancel, set resultTask according
 * the another task's result/exception/cancel status.
 */
public class ContinuationCompleteListener<TResult, TContinuationResult> implements OnCompleteListener<TResult> {
    public final Continuation<TResult, Task<TContinuationResult>> continuation;
    public final TaskImpl<TContinuationResult> resultTask;

    /**
     * successTask is not stored; taskContinue becomes resultTask.
     */
    public ContinuationCompleteListener(TaskImpl<TResult> successTask,
                                 Continuation<TResult, Task<TContinuationResult>> continuation,
                                 TaskImpl<TContinuationResult> taskContinue) {
        this.continuation = continuation;
        this.resultTask = taskContinue;
    }

    /**
     * Called when the source task completes; runs the continuation and follows the task it returns
     * @param task TaskImpl completed.
     */
    @Override
    public void onComplete(Task<TResult> task) {
        Task<TContinuationResult> taskContinue;
        try {
            // The continuation receives the completed task whatever its outcome, including failure
            // or cancellation, and decides what to return.
            taskContinue = continuation.a(task);
        } catch (Exception e) {
            resultTask.trySetException(e);
            return;
        }
        // A null task cannot be followed, so it fails resultTask with a NullPointerException
        // instead.
        if (taskContinue == null) {
            resultTask.trySetException(new NullPointerException("Continuation returned null"));
            return;
        }

        OnCompleteListener<TContinuationResult> onCompleteListener = new OnCompleteListener<TContinuationResult>() {
            @Override
            public void onComplete(Task<TContinuationResult> queryTask) {
                // Copies the returned task's outcome: success passes r(), cancellation cancels,
                // and anything else forwards q() as the exception.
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
