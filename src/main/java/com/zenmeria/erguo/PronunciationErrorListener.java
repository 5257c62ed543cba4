/*
 * Passes MediaPlayer errors to PronunciationSheet.onRecordPlayerError, along with the start time
 * captured when the listener was made.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class PronunciationErrorListener implements MediaPlayer.OnErrorListener {
    public final PronunciationSheet sheet;
    public final long startTime;

    public PronunciationErrorListener(PronunciationSheet sheet, long startTime) {
        this.sheet = sheet;
        this.startTime = startTime;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        // MediaPlayer treats a false result as unhandled and then calls its completion listener.
        return sheet.onRecordPlayerError(startTime, player, what, extra);
    }
}
