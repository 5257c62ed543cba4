/*
 * Bridges MediaPlayer's prepared callback to PronunciationSheet.onOriginalPrepared, passing the
 * player that just finished preparing and the offset given when the listener was made, not one
 * read at prepare time.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class PronunciationPreparedListener implements MediaPlayer.OnPreparedListener {
    public final long offset;
    public final PronunciationSheet sheet;

    public PronunciationPreparedListener(PronunciationSheet pronunciationSheet, long j) {
        this.sheet = pronunciationSheet;
        this.offset = j;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.sheet.onOriginalPrepared(this.offset, mediaPlayer);
    }
}
