/*
 * Stateless Runnable that calls the static WordStudyNewActivity.runTask with no instance.
 */
package com.zenmeria.erguo;

public final class WordStudyNewRunnable3 implements Runnable {
    public WordStudyNewRunnable3() {
    }

    @Override
    public final void run() {
        WordStudyNewActivity.runTask();
    }
}
