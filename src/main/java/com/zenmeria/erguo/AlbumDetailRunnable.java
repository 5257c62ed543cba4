/*
 * Runnable that, each time it runs, calls AlbumDetailActivity.hideSkeleton on the activity fixed
 * at construction; it keeps no other state.
 */
package com.zenmeria.erguo;

public final class AlbumDetailRunnable implements Runnable {
    public final AlbumDetailActivity activity;

    public AlbumDetailRunnable(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public final void run() {
        AlbumDetailActivity.hideSkeleton(this.activity);
    }
}
