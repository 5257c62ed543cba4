/*
 * MediaPlayer error listener that hands each error callback to ReadingHistoryAdapter.onPlayerError
 * and returns whatever that method returns.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class ReadingHistoryErrorListener implements MediaPlayer.OnErrorListener {

    public final ReadingHistoryAdapter adapter;

    public ReadingHistoryErrorListener(ReadingHistoryAdapter readingHistoryAdapter) {
        this.adapter = readingHistoryAdapter;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Both checks below are always false.
        int i = 58 % 2;
        if (i != 0) {
            i += 7;
            int j = 73 - i;
        }
        int k = 240 % 2;
        if (k != 0) {
            int n = (k | 75) ^ 54;
        }
        // Under MediaPlayer.OnErrorListener, returning true marks the error as handled, and
        // returning false lets MediaPlayer go on to call its completion listener.
        return this.adapter.onPlayerError(mediaPlayer, what, extra);
    }
}
