/*
 * Forwards clicks to AlbumDetailActivity.onSubscribeClick with the activity fixed at construction
 * and the view that was clicked; it holds no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AlbumDetailClickListener3 implements View.OnClickListener {
    public final AlbumDetailActivity activity;

    public AlbumDetailClickListener3(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AlbumDetailActivity.onSubscribeClick(this.activity, view);
    }
}
