package com.zenmeria.erguo;

import android.view.View;

/**
 * Each click calls finish on the captured activity. Repeated clicks
 * each make the call again.
 */
public final class ReadingHistoryClickListener2 implements View.OnClickListener {
    public final ReadingHistoryActivity activity;

    public ReadingHistoryClickListener2(ReadingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 64 % 2;
        if (parity != 0) {
            int mixed = 11 - (parity | 0x1b);
        }
        int nextParity = 128 % 2;
        if (nextParity != 0) {
            int nextMixed = 83 - (83 - (73 - nextParity)) + 26;
        }
        activity.finish();
    }
}
