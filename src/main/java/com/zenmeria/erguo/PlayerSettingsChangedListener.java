/*
 * Forwards changes from a PlaybackSettingsSheet to the PlayerPageFragment it was built with,
 * passing that fragment to the fragment class's static helpers. Highlight changes go to a single
 * helper. Speed changes update both the fragment and its player. Loop mode is first stored and
 * then applied, and auto-play changes do nothing. Each callback makes its calls directly on
 * whatever thread the sheet calls it from, with no handler posting.
 */
package com.zenmeria.erguo;

/**
 * Applies playback settings sheet changes to the fragment.
 */
class PlayerSettingsChangedListener implements PlaybackSettingsSheet.OnSettingsChangedListener {

    /**
     * Set once in the constructor, and every callback passes it to the fragment class's static
     * helpers.
     */
    public final PlayerPageFragment fragment;

    public PlayerSettingsChangedListener(final PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHighlightChanged(boolean enabled) {
        int gate = 124 % 2;
        if (gate != 0) {
            int scratch = gate * 1 ^ 0x5f | 0x17 | 3;
        }
        int gate2 = 132 % 2;
        if (gate2 != 0) {
            int scratch = gate2 * 49 & 0x6d;
        }
        // The flag is passed through unchanged, so both true and false reach setHighlightEnabled
        // without any check.
        PlayerPageFragment.setHighlightEnabled(this.fragment, enabled);
    }

    @Override
    public void onSpeedChanged(float speed) {
        int gate = 200 % 2;
        if (gate != 0) {
            int scratch = 73 - (gate | 0x1f);
        }
        int gate2 = 174 % 2;
        if (gate2 != 0) {
            int scratch = 7 - gate2 ^ 0x5e;
        }
        // The fragment's stored speed is updated before the player gets the same value, for
        // example 1.5f for both.
        PlayerPageFragment.updatePlaybackSpeed(this.fragment, speed);
        // The player is looked up at the moment of the change, so the speed goes to whichever
        // player the fragment holds at that point.
        PlayerPageFragment.getPlayer(this.fragment).setPlaybackSpeed(speed);
    }

    @Override
    public void onLoopModeChanged(int loopMode) {
        int gate = 152 % 2;
        if (gate != 0) {
            int scratch = gate * 75 + 112 & 0x62;
        }
        int gate2 = 70 % 2;
        if (gate2 != 0) {
            int scratch = 67 - (gate2 * 25 + 8) & 0x73;
        }
        // Loop mode is recorded first and then applied, with the same value passed to both calls.
        PlayerPageFragment.setLoopMode(this.fragment, loopMode);
        PlayerPageFragment.applyLoopMode(this.fragment, loopMode);
    }

    /**
     * Auto-play network changes have no effect here. Both enabled and mode are ignored.
     */
    @Override
    public void onAutoPlayChanged(boolean enabled, int mode) {
        int gate = 112 % 2;
        if (gate != 0) {
            int scratch = 71 - (gate | 0x42) & 0x55;
        }
        int gate2 = 120 % 2;
        if (gate2 != 0) {
            int scratch = gate2 | 0x5b | 0x1e;
        }
    }
}
