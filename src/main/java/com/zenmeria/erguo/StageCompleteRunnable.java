/*
 * Runnable that calls StageCompleteActivity.showShareCardError for the captured activity when run,
 * and unlike StageCompleteBitmapRunnable it carries no bitmap.
 */
package com.zenmeria.erguo;

public final class StageCompleteRunnable implements Runnable {

    public final StageCompleteActivity activity;

    public StageCompleteRunnable(StageCompleteActivity stageCompleteActivity) {
        this.activity = stageCompleteActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 166 % 2;
        if (i != 0) {
            int j = 74 - (37 - i);
        }
        int k = 192 % 2;
        if (k != 0) {
            int n = (k ^ 9 | 28) * 102 ^ 85;
        }
        // The activity is passed as an argument because showShareCardError is static.
        StageCompleteActivity.showShareCardError(this.activity);
    }
}
