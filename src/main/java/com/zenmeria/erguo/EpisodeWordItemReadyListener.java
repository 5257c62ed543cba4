package com.zenmeria.erguo;

import android.content.Context;
import android.widget.ImageView;

import com.zenmeria.erguo.db.WordItem;

public final class EpisodeWordItemReadyListener implements EpisodeWordsSheet.OnWordItemReady {
    public final EpisodeWordsSheet sheet;
    public final Context context;
    public final EpisodeWordsSheet.WordRow row;
    public final ImageView image;

    public EpisodeWordItemReadyListener(EpisodeWordsSheet sheet, Context context, EpisodeWordsSheet.WordRow row, ImageView image) {
        this.sheet = sheet;
        this.context = context;
        this.row = row;
        this.image = image;
    }

    /**
     * Context, row and image are fixed at construction; only the WordItem is supplied when onReady
     * is called.
     */
    @Override
    public final void onReady(WordItem item) {
        EpisodeWordsSheet.addWordToNotebook(sheet, context, row, image, item);
    }
}
