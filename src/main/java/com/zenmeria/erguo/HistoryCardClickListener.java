/*
 * Click adapter for a history card header. It pairs a CardVH holder with one EpisodeGroup and
 * forwards both, with the clicked view, to the static CardVH.onHeaderClick.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.QuestionHistoryMgr;

public final class HistoryCardClickListener implements View.OnClickListener {
    /**
     * Fixed for this listener, so binding a holder to another group needs a new listener instance.
     */
    public final QuestionHistoryMgr.EpisodeGroup group;
    public final HistoryQuestionActivity.HistoryAdapter.CardVH holder;

    public HistoryCardClickListener(HistoryQuestionActivity.HistoryAdapter.CardVH holder, QuestionHistoryMgr.EpisodeGroup group) {
        this.holder = holder;
        this.group = group;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        HistoryQuestionActivity.HistoryAdapter.CardVH.onHeaderClick(this.holder, this.group, v);
    }
}
