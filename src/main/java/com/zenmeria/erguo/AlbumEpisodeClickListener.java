package com.zenmeria.erguo;

import android.view.View;

/**
 * As the adapter's episode callback: forwards the clicked episode index unchanged, with its
 * activity, to AlbumDetailActivity.openPlayer. As a card's click listener: reports the card's
 * index through AlbumEpisodeAdapter.notifyEpisodeClick.
 */
public final class AlbumEpisodeClickListener implements AlbumEpisodeAdapter.OnEpisodeClick, View.OnClickListener {
    public final AlbumDetailActivity activity;
    public final AlbumEpisodeAdapter adapter;
    /**
     * The index is fixed at bind time; if the list shifts, the click reports the old position.
     */
    public final int index;

    public AlbumEpisodeClickListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
        this.adapter = null;
        this.index = -1;
    }

    public AlbumEpisodeClickListener(AlbumEpisodeAdapter adapter, int index) {
        this.activity = null;
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onEpisodeClick(int i) {
        AlbumDetailActivity.openPlayer(this.activity, i);
    }

    @Override
    public final void onClick(View v) {
        AlbumEpisodeAdapter.notifyEpisodeClick(adapter, index, v);
    }
}
