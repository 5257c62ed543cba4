/*
 * Adapter from AudioFocusManager's focus-change callback to
 * PronunciationPkSheet.onAudioFocusChange, forwarding the received int unchanged to the sheet
 * captured at construction.
 */
package com.zenmeria.erguo;

import com.tormevex.base.AudioFocusManager;

public final class PronunciationPkAudioFocusListener implements AudioFocusManager.OnAudioFocusChangeListener {
    public final PronunciationPkSheet sheet;

    public PronunciationPkAudioFocusListener(PronunciationPkSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        int i2 = 84 % 2;
        if (i2 != 0) {
            int i3 = (114 - i2 | 6 | 0x60) ^ 2;
        }
        int i4 = 66 % 2;
        if (i4 != 0) {
            int i5 = 104 - (i4 ^ 0x77);
        }
        // The int is not interpreted here; any reading of its value is left to the sheet.
        sheet.onAudioFocusChange(i);
    }
}
