/*
 * MediaPlayer prepared listener that calls startPlayback on its PronunciationPkSheet with a long
 * fixed at construction and the prepared MediaPlayer.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class PronunciationPkPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PronunciationPkSheet sheet;
    public final long startTime;

    public PronunciationPkPreparedListener(PronunciationPkSheet sheet, long startTime) {
        this.sheet = sheet;
        this.startTime = startTime;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int i = 92 % 2;
        if (i != 0) {
            int i2 = 98 - ((i & 0x5a ^ 0x71) + 26);
        }
        int i3 = 178 % 2;
        if (i3 != 0) {
            int i4 = (11 - i3 | 0x33) & 0x5c ^ 0x54;
        }
        // This runs once the player reports it is prepared, so startPlayback receives a player
        // that has finished preparing.
        sheet.startPlayback(startTime, mediaPlayer);
    }
}
