/*
 * When MediaPlayer reports that playback has finished, calls StudyAudioPlayer.onCompletion with
 * the long value and Runnable fixed at construction plus the finished player. Each playback can
 * therefore carry its own value and follow-up callback.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final /* synthetic */ class StudyAudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final /* synthetic */ WordStudyNewActivity.StudyAudioPlayer player;
    public final /* synthetic */ Runnable callback;
    public final /* synthetic */ long value;

    /**
     * Parameter order is player, value, runnable, so callers pass the long before the callback.
     */
    public /* synthetic */ StudyAudioCompletionListener(WordStudyNewActivity.StudyAudioPlayer studyAudioPlayer, long value, Runnable runnable) {
        this.player = studyAudioPlayer;
        this.value = value;
        this.callback = runnable;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.player.onCompletion(this.value, this.callback, mediaPlayer);
    }
}
