package com.zenmeria.erguo;

import android.view.View;

/**
 * Binds one RankItem at creation, so every click passes that same entry to the
 * sheet's playRankItem.
 */
public final class PronunciationPlayClickListener implements View.OnClickListener {
    public final PronunciationPkSheet.RankItem rankItem;
    public final PronunciationPkSheet sheet;

    public PronunciationPlayClickListener(PronunciationPkSheet pronunciationPkSheet, PronunciationPkSheet.RankItem rankItem) {
        this.sheet = pronunciationPkSheet;
        this.rankItem = rankItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.sheet.playRankItem(this.rankItem);
    }
}
