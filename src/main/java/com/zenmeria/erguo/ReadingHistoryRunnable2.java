package com.zenmeria.erguo;

/**
 * flag is fixed when the runnable is built, so fetchRecordsPage gets that value even if run is delayed.
 */
public final class ReadingHistoryRunnable2 implements Runnable {
    public final ReadingHistoryActivity activity;
    public final boolean flag;

    public ReadingHistoryRunnable2(ReadingHistoryActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // The arithmetic below has no effect.
        int parity = 28 % 2;
        if (parity != 0) {
            int mixed = 15 - (parity ^ 0x2f ^ 0xd) + 8;
        }
        int nextParity = 170 % 2;
        if (nextParity != 0) {
            nextParity += 44;
            int nextMixed = 23 - nextParity ^ 0x6a;
        }
        activity.fetchRecordsPage(flag);
    }
}
