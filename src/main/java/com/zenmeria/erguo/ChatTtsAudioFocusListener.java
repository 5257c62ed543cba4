/*
 * Passes every focus change reported through AudioFocusManager's listener interface to the stored
 * ChatTtsPlayer.
 */
package com.zenmeria.erguo;

import com.tormevex.base.AudioFocusManager;

public final class ChatTtsAudioFocusListener implements AudioFocusManager.OnAudioFocusChangeListener {
    public final ChatTtsPlayer player;

    public ChatTtsAudioFocusListener(ChatTtsPlayer chatTtsPlayer) {
        this.player = chatTtsPlayer;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // The focusChange int goes to handleAudioFocusChange unchanged; this listener does no
        // filtering.
        this.player.handleAudioFocusChange(focusChange);
    }
}
