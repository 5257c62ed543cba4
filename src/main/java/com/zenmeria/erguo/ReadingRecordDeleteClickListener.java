package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.ReadingRecord;

/**
 * holder and record are fixed at construction, and onDeleteClick receives them as they were bound.
 */
public final class ReadingRecordDeleteClickListener implements View.OnClickListener {
    public final ReadingHistoryAdapter adapter;
    public final ReadingHistoryAdapter.RecordVH holder;
    public final ReadingRecord record;
    public ReadingRecordDeleteClickListener(ReadingHistoryAdapter adapter,ReadingHistoryAdapter.RecordVH holder,
            ReadingRecord record){this.adapter=adapter;this.holder=holder;this.record=record;}
    @Override
    public void onClick(View v){
        adapter.onDeleteClick(holder, record);
    }
}
