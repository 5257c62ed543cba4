/*
 * Ties a click to one EpisodeWordsSheet and one WordRow. On each click, both of them and the
 * clicked view go to the static onSpeakClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class EpisodeWordRowClickListener implements View.OnClickListener {
    /**
     * The row is captured at construction, so a view keeps passing this same row until a new
     * listener is set on it.
     */
    public final EpisodeWordsSheet.WordRow row;
    public final EpisodeWordsSheet sheet;

    public EpisodeWordRowClickListener(EpisodeWordsSheet sheet, EpisodeWordsSheet.WordRow row) {
        this.sheet = sheet;
        this.row = row;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        EpisodeWordsSheet.onSpeakClick(this.sheet, this.row, v);
    }
}
