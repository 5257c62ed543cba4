/*
 * Routes a click to EpisodeWordsSheet.onCloseClick, passing the sheet bound at construction and
 * the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class EpisodeWordsCloseClickListener implements View.OnClickListener {
    public final EpisodeWordsSheet sheet;
    public EpisodeWordsCloseClickListener(EpisodeWordsSheet sheet){this.sheet=sheet;}
    @Override
    public void onClick(View v){
        EpisodeWordsSheet.onCloseClick(sheet, v);
    }
}
