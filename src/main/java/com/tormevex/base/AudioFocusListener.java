/*
 * Forwards each audio focus change code straight to AudioMgr.handleFocusChange and keeps no state
 * of its own.
 */
package com.tormevex.base;

public final class AudioFocusListener implements AudioFocusManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        AudioMgr.handleFocusChange(focusChange);
    }
}
