/*
 * Runnable that passes its stored WordSpeedSwipeLayout to the static
 * WordSpeedSwipeLayout.restoreOpenPosition when run.
 */
package com.zenmeria.erguo;

public final class WordSpeedSwipeRefreshRunnable implements Runnable {
    /**
     * Final, set once by the constructor; the only argument restoreOpenPosition receives.
     */
    public final WordSpeedSwipeLayout layout;

    public WordSpeedSwipeRefreshRunnable(WordSpeedSwipeLayout wordSpeedSwipeLayout) {
        this.layout = wordSpeedSwipeLayout;
    }

    @Override
    public final void run() {
        int i = 200 % 2;
        if (i != 0) {
            int i1 = (i ^ 3) & 0x36 & 0x13;
        }
        int i1 = 208 % 2;
        if (i1 != 0) {
            int i2 = 14 - ((i1 ^ 0x2a) & 0xc);
        }
        WordSpeedSwipeLayout.restoreOpenPosition(this.layout);
    }
}
