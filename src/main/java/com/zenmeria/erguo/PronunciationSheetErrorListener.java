/*
 * Adapts MediaPlayer error callbacks to PronunciationSheet.onOriginalError by adding a long value
 * fixed at construction ahead of the player, what and extra arguments.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class PronunciationSheetErrorListener implements MediaPlayer.OnErrorListener {
    public final PronunciationSheet sheet;
    public final long duration;

    public PronunciationSheetErrorListener(PronunciationSheet sheet, long duration) {
        this.sheet = sheet;
        this.duration = duration;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        // The arithmetic below has no effect.
        int parity = 36 % 2;
        if (parity != 0) {
            int mixed = (5 - (parity | 0x69)) * 101;
        }
        int nextParity = 84 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity * 103 & 0x49) + 63;
        }
        // The boolean goes straight back to MediaPlayer: true marks the error handled, while false
        // makes the player go on to call its completion listener.
        return sheet.onOriginalError(duration, player, what, extra);
    }
}
