/*
 * Sends MediaPlayer errors to ListenFollowReadSheet.handlePlaybackError and returns its boolean
 * unchanged; on false, the player then calls its completion listener.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class ListenFollowErrorListener implements MediaPlayer.OnErrorListener {
    public final ListenFollowReadSheet sheet;

    public ListenFollowErrorListener(ListenFollowReadSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return ListenFollowReadSheet.handlePlaybackError(sheet, mp, what, extra);
    }
}
