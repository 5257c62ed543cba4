/*
 * Relays every audio focus change from AudioFocusManager to the static
 * PlayerPageFragment.handleAudioFocusChange for the stored fragment.
 */
package com.zenmeria.erguo;

import com.tormevex.base.AudioFocusManager;

public final class PlayerPageAudioFocusListener implements AudioFocusManager.OnAudioFocusChangeListener {
    public final PlayerPageFragment fragment;

    public PlayerPageAudioFocusListener(PlayerPageFragment playerPageFragment) {
        this.fragment = playerPageFragment;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // The focusChange value is passed through unchanged, after the fragment argument.
        PlayerPageFragment.handleAudioFocusChange(this.fragment, focusChange);
    }
}
