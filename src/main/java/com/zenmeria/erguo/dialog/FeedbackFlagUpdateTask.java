/*
 * Runnable holding a dialog and a boolean fixed at construction, which it passes to
 * FeedbackGroupDialog.onSaveResult when run, so that call can be queued elsewhere.
 */
package com.zenmeria.erguo.dialog;

public final class FeedbackFlagUpdateTask implements Runnable {

    public final FeedbackGroupDialog dialog;
    public final boolean flag;

    public FeedbackFlagUpdateTask(FeedbackGroupDialog dialog, boolean flag) {
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public final void run() {
        FeedbackGroupDialog.onSaveResult(dialog, flag);
    }
}
