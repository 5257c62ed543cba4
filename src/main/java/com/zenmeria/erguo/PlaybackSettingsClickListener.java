/*
 * Click listener holding one mode value; each click passes the sheet, that mode and the clicked
 * view to PlaybackSettingsSheet.setLoopMode, so each mode needs its own instance.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlaybackSettingsClickListener implements View.OnClickListener {
    public final PlaybackSettingsSheet sheet;
    public final int mode;

    public PlaybackSettingsClickListener(PlaybackSettingsSheet playbackSettingsSheet, int mode) {
        this.sheet = playbackSettingsSheet;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        PlaybackSettingsSheet.setLoopMode(this.sheet, this.mode, view);
    }
}
