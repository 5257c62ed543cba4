/*
 * Relays a click on a playback speed item to PlaybackSettingsSheet.onSpeedItemClick, with the item
 * position fixed at construction and the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlaybackSettingsClickListener3 implements View.OnClickListener {
    public final int position;
    public final PlaybackSettingsSheet sheet;

    public PlaybackSettingsClickListener3(PlaybackSettingsSheet playbackSettingsSheet, int i) {
        this.sheet = playbackSettingsSheet;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        PlaybackSettingsSheet.onSpeedItemClick(this.sheet, this.position, view);
    }
}
