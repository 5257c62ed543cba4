/*
 * MediaPlayer completion listener that passes the finished player and the timestamp captured at
 * construction to the sheet's releaseFocusIfCurrent.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class PronunciationPkCompletionListener implements MediaPlayer.OnCompletionListener {
   public final PronunciationPkSheet sheet;
   /**
    * Final per listener, so each playback's listener reports the timestamp it was created with.
    */
   public final long timestamp;

   public PronunciationPkCompletionListener(PronunciationPkSheet sheet, long timestamp) {
      this.sheet = sheet;
      this.timestamp = timestamp;
   }

   @Override
   public final void onCompletion(MediaPlayer player) {
      this.sheet.releaseFocusIfCurrent(this.timestamp, player);
   }
}
