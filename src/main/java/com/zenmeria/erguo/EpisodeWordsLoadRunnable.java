/*
 * Packs the arguments for EpisodeWordsSheet.finishBatchAdd so the call can be queued and run
 * later. All five values are fixed when the runnable is built.
 */
package com.zenmeria.erguo;

import android.content.Context;

import java.util.List;

public final class EpisodeWordsLoadRunnable implements Runnable {
    /**
     * Only the array reference is stored, so changes made to its elements before run executes are
     * seen by finishBatchAdd.
     */
    public final boolean[] checked;
    public final Context context;
    public final int index;
    public final EpisodeWordsSheet sheet;
    public final List words;

    public EpisodeWordsLoadRunnable(EpisodeWordsSheet sheet, List words, Context context, int index, boolean[] checked) {
        this.sheet = sheet;
        this.words = words;
        this.context = context;
        this.index = index;
        this.checked = checked;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EpisodeWordsSheet.finishBatchAdd(this.sheet, this.words, this.context, this.index, this.checked);
    }
}
