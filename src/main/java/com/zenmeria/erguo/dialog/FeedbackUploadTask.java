/*
 * Runnable that carries a dialog, a bitmap, a target Uri and an executor, all fixed at
 * construction, and passes all four to FeedbackGroupDialog.onQrWrittenToUri when run.
 */
package com.zenmeria.erguo.dialog;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.concurrent.ExecutorService;

public final class FeedbackUploadTask implements Runnable {

    public final FeedbackGroupDialog dialog;
    public final Bitmap bitmap;
    public final Uri uri;
    public final ExecutorService io;

    public FeedbackUploadTask(FeedbackGroupDialog dialog,
                              Bitmap bitmap,
                              Uri uri,
                              ExecutorService io) {
        this.dialog = dialog;
        this.bitmap = bitmap;
        this.uri = uri;
        this.io = io;
    }

    /**
     * Arguments never change, so running the same instance twice repeats the call with identical
     * values.
     */
    @Override
    public final void run() {
        FeedbackGroupDialog.onQrWrittenToUri(dialog, bitmap, uri, io);
    }
}
