package com.zenmeria.erguo;

import android.view.View;

/**
 * Binds the sheet and one RankItem at creation. Every click passes that same entry to
 * playRankItem.
 */
public final class PronunciationRankClickListener implements View.OnClickListener {
    public final PronunciationPkSheet.RankItem rankItem;
    public final PronunciationPkSheet sheet;

    public PronunciationRankClickListener(PronunciationPkSheet pronunciationPkSheet, PronunciationPkSheet.RankItem rankItem) {
        this.sheet = pronunciationPkSheet;
        this.rankItem = rankItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.sheet.playRankItem(this.rankItem);
    }
}
