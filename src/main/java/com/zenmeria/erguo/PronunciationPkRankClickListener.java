package com.zenmeria.erguo;

import android.view.View;

/**
 * Each instance binds one rank item, so playRankItem always receives the item captured at
 * construction.
 */
public final class PronunciationPkRankClickListener implements View.OnClickListener {
    public final PronunciationPkSheet.RankItem rankItem;
    public final PronunciationPkSheet sheet;

    public PronunciationPkRankClickListener(PronunciationPkSheet sheet, PronunciationPkSheet.RankItem rankItem) {
        this.sheet = sheet;
        this.rankItem = rankItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.sheet.playRankItem(this.rankItem);
    }
}
