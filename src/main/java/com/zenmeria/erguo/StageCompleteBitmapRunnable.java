/*
 * Runnable that holds a Bitmap captured at construction and, when run, hands it with the activity
 * to StageCompleteActivity.showSharePreview.
 */
package com.zenmeria.erguo;

import android.graphics.Bitmap;

public final class StageCompleteBitmapRunnable implements Runnable {

    public final StageCompleteActivity activity;

    /**
     * The same Bitmap reference is passed on, and this class neither copies nor recycles it.
     */
    public final Bitmap bitmap;

    public StageCompleteBitmapRunnable(StageCompleteActivity stageCompleteActivity, Bitmap bitmap) {
        this.activity = stageCompleteActivity;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 60 % 2;
        if (i != 0) {
            int j = (i & 116 | 95) ^ 47;
        }
        int k = 154 % 2;
        if (k != 0) {
            int n = 81 - k + 93 | 28;
        }
        StageCompleteActivity.showSharePreview(this.activity, this.bitmap);
    }
}
