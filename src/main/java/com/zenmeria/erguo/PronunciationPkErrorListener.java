/*
 * MediaPlayer error listener that hands the captured timestamp, the player and the what/extra
 * codes to the sheet's handlePlaybackError.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class PronunciationPkErrorListener implements MediaPlayer.OnErrorListener {
   public final PronunciationPkSheet sheet;
   public final long timestamp;

   public PronunciationPkErrorListener(PronunciationPkSheet sheet, long timestamp) {
      this.sheet = sheet;
      this.timestamp = timestamp;
   }

   @Override
   public final boolean onError(MediaPlayer player, int what, int extra) {
      return this.sheet.handlePlaybackError(this.timestamp, player, what, extra);
   }
}
