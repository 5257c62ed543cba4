/*
 * Runnable that carries a dialog and a bitmap fixed at construction and passes both to
 * FeedbackGroupDialog.applyQrCrop when run.
 */
package com.zenmeria.erguo.dialog;

import android.graphics.Bitmap;

public final class FeedbackShowImageTask implements Runnable {

    public final FeedbackGroupDialog dialog;
    public final Bitmap bitmap;

    public FeedbackShowImageTask(FeedbackGroupDialog dialog, Bitmap bitmap) {
        this.dialog = dialog;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        FeedbackGroupDialog.applyQrCrop(dialog, bitmap);
    }
}
