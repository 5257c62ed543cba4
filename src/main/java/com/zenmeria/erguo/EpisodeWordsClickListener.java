/*
 * Forwards a click to the static EpisodeWordsSheet.onAddAllClick, passing the sheet held since
 * construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class EpisodeWordsClickListener implements View.OnClickListener {
    public final EpisodeWordsSheet sheet;

    public EpisodeWordsClickListener(EpisodeWordsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        EpisodeWordsSheet.onAddAllClick(sheet, v);
    }
}
