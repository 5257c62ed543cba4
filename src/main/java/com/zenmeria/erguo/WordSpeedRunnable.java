/*
 * Runnable that stores an int at construction and, when run, passes it with the activity to
 * WordSpeedActivity.loadInitialData.
 */
package com.zenmeria.erguo;

public final class WordSpeedRunnable implements Runnable {

    public final WordSpeedActivity activity;

    public final int value;

    public WordSpeedRunnable(WordSpeedActivity wordSpeedActivity, int value) {
        this.activity = wordSpeedActivity;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 212 % 2;
        if (i != 0) {
            int j = (i & 111 ^ 68) * 89;
        }
        int k = 166 % 2;
        if (k != 0) {
            int n = (k | 101) & 85;
        }
        // WordSpeedIndexRunnable has the same shape but calls onLoadFailed with its value.
        WordSpeedActivity.loadInitialData(this.activity, this.value);
    }
}
