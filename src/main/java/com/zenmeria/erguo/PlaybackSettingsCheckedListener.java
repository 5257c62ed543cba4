/*
 * Checked-change listener that passes the toggled button and its new checked state, with the sheet
 * fixed at construction, to PlaybackSettingsSheet.onAutoPlayToggled.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class PlaybackSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final PlaybackSettingsSheet sheet;

    public PlaybackSettingsCheckedListener(PlaybackSettingsSheet playbackSettingsSheet) {
        this.sheet = playbackSettingsSheet;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PlaybackSettingsSheet.onAutoPlayToggled(this.sheet, compoundButton, z);
    }
}
