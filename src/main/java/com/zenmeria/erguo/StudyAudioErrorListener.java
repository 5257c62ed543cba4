/*
 * Reports a MediaPlayer error to StudyAudioPlayer.onPlaybackError with the captured long value and
 * Runnable, the player, and the what and extra codes. The boolean result is returned unchanged;
 * under MediaPlayer's contract, returning false also makes the player call its completion
 * listener.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final /* synthetic */ class StudyAudioErrorListener implements MediaPlayer.OnErrorListener {
    public final /* synthetic */ WordStudyNewActivity.StudyAudioPlayer player;
    public final /* synthetic */ Runnable callback;
    public final /* synthetic */ long value;

    public /* synthetic */ StudyAudioErrorListener(WordStudyNewActivity.StudyAudioPlayer studyAudioPlayer, long value, Runnable runnable) {
        this.player = studyAudioPlayer;
        this.value = value;
        this.callback = runnable;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return this.player.onPlaybackError(this.value, this.callback, mediaPlayer, what, extra);
    }
}
