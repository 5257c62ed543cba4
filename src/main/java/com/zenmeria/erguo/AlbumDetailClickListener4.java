/*
 * Click listener that hands its stored AlbumDetailActivity and the clicked view to the static
 * AlbumDetailActivity.onShareClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AlbumDetailClickListener4 implements View.OnClickListener {
    /**
     * Final, set once by the constructor; supplies the instance argument to the static handler.
     */
    public final AlbumDetailActivity activity;

    public AlbumDetailClickListener4(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 206 % 2;
        if (i != 0) {
            int i1 = 115 - (99 - i);
        }
        int i1 = 140 % 2;
        if (i1 != 0) {
            int i2 = ((i1 | 0x72) ^ 0x4b) & 0x30;
        }
        AlbumDetailActivity.onShareClick(this.activity, v);
    }
}
