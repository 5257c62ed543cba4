/*
 * Forwards each click on the view it is set on to the static AlbumDetailActivity.onFavClick,
 * passing the activity captured at construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AlbumDetailFirstClickListener implements View.OnClickListener {
    /**
     * Final, so every click targets the activity instance given to the constructor for as long as
     * the listener is registered.
     */
    public final AlbumDetailActivity activity;

    public AlbumDetailFirstClickListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 8 % 2;
        if (parity != 0) {
            parity += 41;
            int mixed = 107 - ((parity | 0x22) + 68);
        }
        int nextParity = 124 % 2;
        if (nextParity != 0) {
            int nextMixed = 18 - (nextParity & 0x71 & 0x1d) ^ 0x18;
        }
        AlbumDetailActivity.onFavClick(activity, view);
    }
}
