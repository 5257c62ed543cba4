package com.zenmeria.erguo;

public final class WordStudyNewRunnableOne implements Runnable {

    public final WordStudyNewActivity activity;

    public WordStudyNewRunnableOne(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 208 % 2;
        if (i != 0) {
            int j = 27 - i + 1;
        }
        int k = 236 % 2;
        if (k != 0) {
            int n = (k * 54 & 4) + 114;
        }
        // Calls WordStudyNewActivity.hideCountBadge. WordStudyNewRunnableTwo calls
        // alignCountBadge on the same activity type.
        this.activity.hideCountBadge();
    }
}
