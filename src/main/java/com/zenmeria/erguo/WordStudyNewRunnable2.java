/*
 * Stateless Runnable whose run calls the static WordStudyNewActivity.logExampleAudioCompleted,
 * taking no arguments and holding no fields.
 */
package com.zenmeria.erguo;

public final class WordStudyNewRunnable2 implements Runnable {
    @Override
    public final void run() {
        int i = 46 % 2;
        if (i != 0) {
            i += 79;
            int i2 = i ^ 0x68 ^ 7 ^ 0x5d;
        }
        int i3 = 40 % 2;
        if (i3 != 0) {
            int i4 = i3 ^ 0xb | 0x43;
        }
        WordStudyNewActivity.logExampleAudioCompleted();
    }
}
