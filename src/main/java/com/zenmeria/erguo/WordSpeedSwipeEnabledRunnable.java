/*
 * Runnable that captures a WordSpeedSwipeLayout and a boolean, then hands both to the static
 * WordSpeedSwipeLayout.onSettled when run.
 */
package com.zenmeria.erguo;

public final class WordSpeedSwipeEnabledRunnable implements Runnable {
    public final WordSpeedSwipeLayout layout;
    public final boolean enabled;

    /**
     * The isOpen argument is stored as enabled and passed unchanged to onSettled.
     */
    public WordSpeedSwipeEnabledRunnable(WordSpeedSwipeLayout wordSpeedSwipeLayout, boolean isOpen) {
        this.layout = wordSpeedSwipeLayout;
        this.enabled = isOpen;
    }

    @Override
    public final void run() {
        int i = 168 % 2;
        if (i != 0) {
            int i1 = 77 - (i ^ 0x16);
        }
        int i1 = 170 % 2;
        if (i1 != 0) {
            int i2 = 61 - (i1 ^ 0x1b) | 0x14;
        }
        WordSpeedSwipeLayout.onSettled(this.layout, this.enabled);
    }
}
