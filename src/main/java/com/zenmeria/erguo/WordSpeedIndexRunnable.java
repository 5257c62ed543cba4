/*
 * Runnable that stores an int at construction and, when run, passes it with the activity to
 * WordSpeedActivity.onLoadFailed.
 */
package com.zenmeria.erguo;

public final class WordSpeedIndexRunnable implements Runnable {

    public final WordSpeedActivity activity;

    public final int value;

    public WordSpeedIndexRunnable(WordSpeedActivity wordSpeedActivity, int value) {
        this.activity = wordSpeedActivity;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 48 % 2;
        if (i != 0) {
            int j = 104 - i & 15;
        }
        int k = 138 % 2;
        if (k != 0) {
            int n = 70 - (k | 112);
        }
        // WordSpeedRunnable has the same shape but calls loadInitialData with its value.
        WordSpeedActivity.onLoadFailed(this.activity, this.value);
    }
}
