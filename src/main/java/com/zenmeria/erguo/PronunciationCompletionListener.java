/*
 * MediaPlayer completion listener tied to one play token fixed at construction; when playback ends
 * it reports that token and the player to the sheet's onOriginalCompletion, so every completion
 * carries the token it was created with.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class PronunciationCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PronunciationSheet sheet;
    public final long playToken;

    public PronunciationCompletionListener(PronunciationSheet pronunciationSheet, long token) {
        this.sheet = pronunciationSheet;
        this.playToken = token;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.sheet.onOriginalCompletion(this.playToken, mediaPlayer);
    }
}
