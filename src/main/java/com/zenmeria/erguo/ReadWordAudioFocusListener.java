/*
 * Bridges AudioFocusManager focus-change callbacks to ReadWordSheet.onFocusChange, passing the
 * sheet captured at construction and the integer focus change unchanged.
 */
package com.zenmeria.erguo;

import com.tormevex.base.AudioFocusManager;

public final class ReadWordAudioFocusListener implements AudioFocusManager.OnAudioFocusChangeListener {
    public final ReadWordSheet sheet;

    public ReadWordAudioFocusListener(ReadWordSheet readWordSheet) {
        this.sheet = readWordSheet;
    }

    @Override // com.tormevex.base.AudioFocusManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        ReadWordSheet.onFocusChange(this.sheet, focusChange);
    }
}
