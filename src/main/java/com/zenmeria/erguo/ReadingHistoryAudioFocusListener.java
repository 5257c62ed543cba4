/*
 * Relays AudioFocusManager focus changes to the adapter, passing each change code unchanged to
 * ReadingHistoryAdapter.onFocusChange on the stored adapter.
 */
package com.zenmeria.erguo;

import com.tormevex.base.AudioFocusManager;

public final class ReadingHistoryAudioFocusListener implements AudioFocusManager.OnAudioFocusChangeListener {
    public final ReadingHistoryAdapter adapter;

    public ReadingHistoryAudioFocusListener(ReadingHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        adapter.onFocusChange(focusChange);
    }
}
