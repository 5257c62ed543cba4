/*
 * Passes MediaPlayer errors, with their what and extra codes, to
 * PlayerPageFragment.onReadingPlayerError. A true result marks the error handled; false lets the
 * player's completion listener run.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final PlayerPageFragment fragment;

    public PlayerErrorListener(PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return PlayerPageFragment.onReadingPlayerError(fragment, mp, what, extra);
    }
}
