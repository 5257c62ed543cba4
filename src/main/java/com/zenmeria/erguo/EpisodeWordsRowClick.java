/*
 * Click listener that hands each click to EpisodeWordsSheet.onRemoveWordClick, together with the
 * sheet, word row and image view captured when the listener was built.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.ImageView;

public final class EpisodeWordsRowClick implements View.OnClickListener {

    public final EpisodeWordsSheet sheet;

    public final EpisodeWordsSheet.WordRow row;

    public final ImageView icon;

    /**
     * All three references are final and set once here, so each instance stays tied to one row and
     * its icon.
     */
    public EpisodeWordsRowClick(EpisodeWordsSheet episodeWordsSheet, EpisodeWordsSheet.WordRow wordRow, ImageView imageView) {
        this.sheet = episodeWordsSheet;
        this.row = wordRow;
        this.icon = imageView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 52 % 2;
        if (i != 0) {
            i += 56;
            int j = i ^ 78;
        }
        int k = 156 % 2;
        if (k != 0) {
            k += 49;
            int n = (k * 34 | 84) ^ 62;
        }
        // Arguments go in sheet, row, icon, view order.
        EpisodeWordsSheet.onRemoveWordClick(this.sheet, this.row, this.icon, view);
    }
}
