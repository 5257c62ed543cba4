package com.zenmeria.erguo;

import android.view.View;

public final class AlbumEpisodeClickListener implements View.OnClickListener {
    public final AlbumEpisodeAdapter adapter;
    /**
     * The index is fixed at bind time; if the list shifts, the click reports the old position.
     */
    public final int index;

    public AlbumEpisodeClickListener(AlbumEpisodeAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        AlbumEpisodeAdapter.notifyEpisodeClick(adapter, index, v);
    }
}
