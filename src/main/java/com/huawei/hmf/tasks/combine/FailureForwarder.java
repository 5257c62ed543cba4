package com.huawei.hmf.tasks.combine;

import com.huawei.hmf.tasks.OnFailureListener;

/**
 * Forwards a failure of the source task to the result task.
 */
public class FailureForwarder<TResult> implements OnFailureListener {
    public final TaskImpl<TResult> resultTask;
    /**
     * successTask is accepted but not kept.
     */
    public FailureForwarder(TaskImpl successTask, TaskImpl<TResult> resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void a(Exception e) {
        // Does nothing if resultTask has already completed.
        resultTask.trySetException(e);
    }
}
