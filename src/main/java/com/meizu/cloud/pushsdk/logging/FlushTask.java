/*
 * Runnable that TaskExecutor runs from LogUtils2.submitAsyncFlush; it writes all buffered log
 * lines to file through LogUtils2.flush.
 */
package com.meizu.cloud.pushsdk.logging;

public final class FlushTask implements Runnable {

    @Override
    public final void run() {
        int i = 238 % 2;
        if (i != 0) {
            int i1 = (i & 0x56 & 0x4f) + 65;
        }
        int i1 = 204 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x1b) & 0x55 & 0x41 | 0x1c;
        }

        LogUtils2.flush();
    }
}
