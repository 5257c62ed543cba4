/*
 * Runnable that carries a list captured at construction and, when run, passes it with the activity
 * to WordListActivity.removeWordsFromDb.
 */
package com.zenmeria.erguo;

import java.util.List;

public final class WordListRunnable implements Runnable {

    public final WordListActivity activity;

    /**
     * Raw List type, and the reference given to the constructor is handed on, so edits made to
     * that list before run are seen.
     */
    public final List words;

    public WordListRunnable(WordListActivity wordListActivity, List list) {
        this.activity = wordListActivity;
        this.words = list;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 246 % 2;
        if (i != 0) {
            i += 103;
            int j = i * 68 & 21;
        }
        int k = 150 % 2;
        if (k != 0) {
            int n = (47 - k | 56) * 52 | 64;
        }
        WordListActivity.removeWordsFromDb(this.activity, this.words);
    }
}
