/*
 * When a MediaPlayer finishes, hands the finished player to the adapter's onPlaybackComplete. It
 * keeps no player of its own, so it works with whichever player it is set on.
 */
package com.zenmeria.erguo;

import android.media.MediaPlayer;

public final class ReadingHistoryCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ReadingHistoryAdapter adapter;

    public ReadingHistoryCompletionListener(ReadingHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        adapter.onPlaybackComplete(mp);
    }
}
