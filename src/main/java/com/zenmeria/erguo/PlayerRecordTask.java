/*
 * A Runnable that hands its stored ReadingRecord to PlayerPageFragment.showLastReading for the
 * stored fragment. Both references are fixed at construction and passed on unchanged.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.db.ReadingRecord;

public final class PlayerRecordTask implements Runnable {
    public final PlayerPageFragment fragment;
    public final ReadingRecord record;

    public PlayerRecordTask(PlayerPageFragment fragment, ReadingRecord record) {
        this.fragment = fragment;
        this.record = record;
    }

    @Override
    public final void run() {
        PlayerPageFragment.showLastReading(fragment, record);
    }
}
