/*
 * Runnable that carries a dialog, a bitmap and an executor, all fixed at construction, and passes
 * all three to FeedbackGroupDialog.onQrSavedToGallery when run.
 */
package com.zenmeria.erguo.dialog;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;

public final class FeedbackSaveBitmapTask implements Runnable {

    public final FeedbackGroupDialog dialog;
    public final Bitmap bitmap;
    /**
     * Handed on unchanged, so the callee receives the same executor the creator of this task
     * chose.
     */
    public final ExecutorService io;

    public FeedbackSaveBitmapTask(FeedbackGroupDialog dialog, Bitmap bitmap, ExecutorService io) {
        this.dialog = dialog;
        this.bitmap = bitmap;
        this.io = io;
    }

    @Override
    public final void run() {
        FeedbackGroupDialog.onQrSavedToGallery(dialog, bitmap, io);
    }
}
