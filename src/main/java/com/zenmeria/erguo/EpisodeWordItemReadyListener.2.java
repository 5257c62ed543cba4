package com.zenmeria.erguo;

import android.content.Context;

import com.zenmeria.erguo.db.WordItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Forwards each ready WordItem, together with the batch state, to
 * EpisodeWordsSheet.onBatchItemReady.
 */
public final class EpisodeWordItemReadyListener implements EpisodeWordsSheet.OnWordItemReady {
    public final EpisodeWordsSheet sheet;
    public final List words; public final EpisodeWordsSheet.WordRow row;
    /**
     * counter and flags are held by reference, so listeners built with the same instances see each
     * other's updates.
     */
    public final AtomicInteger counter; public final int total;
    public final Context context; public final boolean[] flags;
    public EpisodeWordItemReadyListener(EpisodeWordsSheet sheet,List words,EpisodeWordsSheet.WordRow row,
            AtomicInteger counter,int total,Context context,boolean[] flags){
        this.sheet=sheet;this.words=words;this.row=row;this.counter=counter;this.total=total;this.context=context;this.flags=flags;
    }
    @Override
    public void onReady(WordItem item){
        EpisodeWordsSheet.onBatchItemReady(sheet,words,row,counter,total,context,flags,item);
    }
}
