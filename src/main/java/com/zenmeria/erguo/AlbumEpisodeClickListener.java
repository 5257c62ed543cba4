package com.zenmeria.erguo;

/**
 * Forwards the clicked episode index unchanged, with its activity, to
 * AlbumDetailActivity.openPlayer.
 */
public final class AlbumEpisodeClickListener implements AlbumEpisodeAdapter.OnEpisodeClick {
    public final AlbumDetailActivity activity;

    public AlbumEpisodeClickListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public final void onEpisodeClick(int i) {
        AlbumDetailActivity.openPlayer(this.activity, i);
    }
}
