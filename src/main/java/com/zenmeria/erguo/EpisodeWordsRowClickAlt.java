/*
 * Click listener shaped like EpisodeWordsRowClick, but it routes each click to
 * EpisodeWordsSheet.onAddWordClick, passing the captured sheet, word row and image view plus the
 * clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.ImageView;

public final class EpisodeWordsRowClickAlt implements View.OnClickListener {

    public final EpisodeWordsSheet sheet;

    public final EpisodeWordsSheet.WordRow row;

    public final ImageView icon;

    /**
     * The three final fields are set once here, so pointing at a different row needs a new
     * listener instance.
     */
    public EpisodeWordsRowClickAlt(EpisodeWordsSheet episodeWordsSheet, EpisodeWordsSheet.WordRow wordRow, ImageView imageView) {
        this.sheet = episodeWordsSheet;
        this.row = wordRow;
        this.icon = imageView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 240 % 2;
        if (i != 0) {
            int j = 9 - ((i ^ 86) & 92);
        }
        int k = 186 % 2;
        if (k != 0) {
            int n = (k | 108) & 56 | 113;
        }
        EpisodeWordsSheet.onAddWordClick(this.sheet, this.row, this.icon, view);
    }
}
