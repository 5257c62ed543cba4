/*
 * Runnable holding a dialog and a boolean fixed at construction, which it passes to
 * FeedbackGroupDialog.onSaveResultReported when run, so that call can be queued elsewhere.
 */
package com.zenmeria.erguo.dialog;

public final class FeedbackFlagTask implements Runnable {

    public final FeedbackGroupDialog dialog;
    public final boolean flag;

    public FeedbackFlagTask(FeedbackGroupDialog dialog, boolean flag) {
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public final void run() {
        FeedbackGroupDialog.onSaveResultReported(dialog, flag);
    }
}
