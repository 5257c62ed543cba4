/*
 * Forwards each click to AlbumDetailActivity.onRangeClick with the activity, the position fixed
 * when the listener was built and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AlbumDetailClickListener implements View.OnClickListener {
    public final AlbumDetailActivity activity;
    /**
     * Never changes after construction, so each clickable range needs its own listener.
     */
    public final int position;

    public AlbumDetailClickListener(AlbumDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AlbumDetailActivity.onRangeClick(activity, position, view);
    }
}
