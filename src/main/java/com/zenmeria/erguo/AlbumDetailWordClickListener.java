/*
 * Bridges AlbumWordAdapter's word-click callback to AlbumDetailActivity.onAlbumWordClick, passing
 * the clicked word string together with the activity captured at construction.
 */
package com.zenmeria.erguo;

public final class AlbumDetailWordClickListener implements AlbumWordAdapter.OnWordClick {
    public final AlbumDetailActivity activity;

    public AlbumDetailWordClickListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override // com.zenmeria.erguo.AlbumWordAdapter.OnWordClick
    public final void onWordClick(String str) {
        AlbumDetailActivity.onAlbumWordClick(this.activity, str);
    }
}
