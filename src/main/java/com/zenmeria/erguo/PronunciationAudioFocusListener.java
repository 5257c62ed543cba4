/*
 * Turns an AudioFocusManager focus callback into a direct instance call on the PronunciationSheet
 * held since construction, so the sheet alone interprets the focus code.
 */
package com.zenmeria.erguo;

import com.tormevex.base.AudioFocusManager;

/**
 * Forwards the audio focus change code unchanged to PronunciationSheet.onAudioFocusChange.
 */
public final class PronunciationAudioFocusListener implements AudioFocusManager.OnAudioFocusChangeListener {
    public final PronunciationSheet sheet;
    public PronunciationAudioFocusListener(PronunciationSheet sheet){this.sheet=sheet;}
    @Override
    public void onAudioFocusChange(int focus){
        sheet.onAudioFocusChange(focus);
    }
}
