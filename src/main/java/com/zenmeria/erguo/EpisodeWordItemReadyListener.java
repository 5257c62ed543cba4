package com.zenmeria.erguo;

import android.content.Context;
import android.widget.ImageView;

import com.zenmeria.erguo.db.WordItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Definition lookup result for EpisodeWordsSheet. Built for one row with its add icon, it adds the
 * word to the notebook; built for a batch (words, counter, total, flags), it collects the item
 * and the last one to arrive writes the batch.
 */
public final class EpisodeWordItemReadyListener implements EpisodeWordsSheet.OnWordItemReady {
    public final EpisodeWordsSheet sheet;
    public final Context context;
    public final EpisodeWordsSheet.WordRow row;
    public final ImageView image;
    public final List words;
    public final AtomicInteger counter;
    public final int total;
    public final boolean[] flags;

    public EpisodeWordItemReadyListener(EpisodeWordsSheet sheet, Context context, EpisodeWordsSheet.WordRow row, ImageView image) {
        this.sheet = sheet;
        this.context = context;
        this.row = row;
        this.image = image;
        this.words = null;
        this.counter = null;
        this.total = 0;
        this.flags = null;
    }

    public EpisodeWordItemReadyListener(EpisodeWordsSheet sheet, List words, EpisodeWordsSheet.WordRow row,
            AtomicInteger counter, int total, Context context, boolean[] flags) {
        this.sheet = sheet;
        this.words = words;
        this.row = row;
        this.counter = counter;
        this.total = total;
        this.context = context;
        this.flags = flags;
        this.image = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onReady(WordItem item) {
        if (words == null) {
            EpisodeWordsSheet.addWordToNotebook(sheet, context, row, image, item);
        } else {
            EpisodeWordsSheet.onBatchItemReady(sheet, words, row, counter, total, context, flags, item);
        }
    }
}
