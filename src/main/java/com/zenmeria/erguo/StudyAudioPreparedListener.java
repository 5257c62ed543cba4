/*
 * MediaPlayer prepared listener that, once preparation finishes, hands the prepared player to
 * StudyAudioPlayer.onPrepared along with the position and the two Runnables fixed at construction.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class StudyAudioPreparedListener implements MediaPlayer.OnPreparedListener {
   public final WordStudyNewActivity.StudyAudioPlayer player;
   public final long position;
   /**
    * Both Runnables go to onPrepared exactly as given; this listener neither checks them for null
    * nor runs them itself.
    */
   public final Runnable onStart;
   public final Runnable onFinish;

   public StudyAudioPreparedListener(WordStudyNewActivity.StudyAudioPlayer player, long position, Runnable onStart, Runnable onFinish) {
      this.player = player;
      this.position = position;
      this.onStart = onStart;
      this.onFinish = onFinish;
   }

   @Override
   public final void onPrepared(MediaPlayer mediaPlayer) {
      this.player.onPrepared(this.position, this.onStart, this.onFinish, mediaPlayer);
   }
}
