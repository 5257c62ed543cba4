package com.huawei.hmf.tasks.combine;

import com.huawei.hmf.tasks.OnCanceledListener;

/**
 * Forwards the cancellation of the source task to the result task.
 */
public class CancelForwarder<TContinuationResult> implements OnCanceledListener {
    public final TaskImpl<TContinuationResult> resultTask;
    /**
     * successTask is accepted but not kept.
     */
    public CancelForwarder(TaskImpl successTask, TaskImpl<TContinuationResult> resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void b() {
        // The boolean from trySetCanceled is ignored, so an already completed resultTask is left
        // as it is.
        resultTask.trySetCanceled();
    }
}
