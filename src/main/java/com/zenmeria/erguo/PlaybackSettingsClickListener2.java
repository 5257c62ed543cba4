/*
 * Calls PlaybackSettingsSheet.selectNetMode on click with the sheet, the position fixed at
 * construction and the clicked view, so each option row needs its own instance.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlaybackSettingsClickListener2 implements View.OnClickListener {
    public final PlaybackSettingsSheet sheet;
    public final int position;

    public PlaybackSettingsClickListener2(PlaybackSettingsSheet sheet, int position) {
        this.sheet = sheet;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        PlaybackSettingsSheet.selectNetMode(sheet, position, view);
    }
}
