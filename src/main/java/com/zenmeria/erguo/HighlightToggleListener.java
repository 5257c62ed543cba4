/*
 * When the switch changes, forwards the sheet bound at construction, the button and its new
 * checked state to PlaybackSettingsSheet.onHighlightToggled.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class HighlightToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PlaybackSettingsSheet sheet;
    public HighlightToggleListener(PlaybackSettingsSheet sheet){this.sheet=sheet;}
    @Override
    public void onCheckedChanged(CompoundButton v,boolean checked){
        PlaybackSettingsSheet.onHighlightToggled(sheet, v, checked);
    }
}
