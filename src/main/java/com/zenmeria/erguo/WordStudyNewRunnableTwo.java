/*
 * Runnable that, when run, calls alignCountBadge directly on the WordStudyNewActivity captured at
 * construction.
 */
package com.zenmeria.erguo;

public final class WordStudyNewRunnableTwo implements Runnable {

    public final WordStudyNewActivity activity;

    public WordStudyNewRunnableTwo(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 120 % 2;
        if (i != 0) {
            int j = 57 - (18 - i);
        }
        int k = 238 % 2;
        if (k != 0) {
            int n = 60 - (k ^ 81);
        }
        // This is an instance call, so a null activity throws NullPointerException here, while
        // WordStudyNewRunnableOne calls hideCountBadge instead.
        this.activity.alignCountBadge();
    }
}
