package com.zenmeria.erguo;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Pairs the activity with one layout like the fill runnable, and calls refreshTagLayout. Both
 * references are fixed at construction.
 */
public final class ReadingProfileSecondRunnable2 implements Runnable {
    public final ReadingProfileActivity activity;
    public final FlexboxLayout flexbox;

    public ReadingProfileSecondRunnable2(ReadingProfileActivity activity, FlexboxLayout flexbox) {
        this.activity = activity;
        this.flexbox = flexbox;
    }

    @Override
    public final void run() {
        // The arithmetic below has no effect.
        int parity = 46 % 2;
        if (parity != 0) {
            int mixed = parity | 0x17 | 0x38;
        }
        int nextParity = 70 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity ^ 0x49 | 0x5b;
        }
        activity.refreshTagLayout(flexbox);
    }
}
