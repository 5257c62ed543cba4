/*
 * Ties a click to one reading record and its row holder, both fixed when the listener is built.
 * Each click asks the adapter to play that record's audio path with that holder.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.ReadingRecord;

public final class ReadingHistoryClickListener implements View.OnClickListener {
    public final ReadingHistoryAdapter adapter;
    public final ReadingRecord record;
    public final ReadingHistoryAdapter.RecordVH holder;

    public ReadingHistoryClickListener(ReadingHistoryAdapter adapter, ReadingRecord record, ReadingHistoryAdapter.RecordVH holder) {
        this.adapter = adapter;
        this.record = record;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        adapter.playAudio(record.audioPath, holder);
    }
}
