package com.zenmeria.erguo;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Both references are fixed at construction. Running this more than once calls refreshTagLayout again
 * with the same layout.
 */
public final class ReadingProfileRunnable4 implements Runnable {
    public final ReadingProfileActivity activity;
    public final FlexboxLayout flexbox;

    public ReadingProfileRunnable4(ReadingProfileActivity activity, FlexboxLayout flexbox) {
        this.activity = activity;
        this.flexbox = flexbox;
    }

    @Override
    public final void run() {
        // The arithmetic below has no effect.
        int parity = 224 % 2;
        if (parity != 0) {
            int mixed = (parity ^ 0x46 ^ 0x61) * 104;
        }
        int nextParity = 68 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity | 0x1a) ^ 0x1d;
        }
        activity.refreshTagLayout(flexbox);
    }
}
