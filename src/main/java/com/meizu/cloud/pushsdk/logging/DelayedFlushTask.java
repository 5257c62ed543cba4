/*
 * Runnable posted on the main looper after the flush delay; when run, it asks LogUtils2 to queue
 * an asynchronous flush.
 */
package com.meizu.cloud.pushsdk.logging;

public final class DelayedFlushTask implements Runnable {

    @Override
    public final void run() {
        int i = 76 % 2;
        if (i != 0) {
            int i1 = (i | 0x5d) + 67;
        }
        int i1 = 234 % 2;
        if (i1 != 0) {
            i1 += 20;
            int i2 = i1 ^ 0x2d;
        }

        LogUtils2.onDelayedFlush();
    }
}
