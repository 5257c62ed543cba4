/*
 * Passes each click to the static AlbumDetailActivity.onPlayClick together with the activity fixed
 * at construction and the clicked view; the listener holds no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AlbumDetailSecondClickListener2 implements View.OnClickListener {
    public final AlbumDetailActivity activity;

    public AlbumDetailSecondClickListener2(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 120 % 2;
        if (parity != 0) {
            int mixed = parity | 0x6e | 0x5c;
        }
        int nextParity = 64 % 2;
        if (nextParity != 0) {
            int nextMixed = 34 - nextParity & 0x49;
        }
        // The activity goes first, matching the static helper's parameter order.
        AlbumDetailActivity.onPlayClick(activity, view);
    }
}
