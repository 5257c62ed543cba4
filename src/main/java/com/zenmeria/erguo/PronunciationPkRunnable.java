/*
 * Holds four values until run; the sheet is looked up through owner only when run executes, not
 * when the task is built.
 */
package com.zenmeria.erguo;

import android.view.View;

import java.util.List;

/**
 * Deferred task that forwards the owner, view, list and rank item captured at construction to
 * the sheet's renderRanks.
 */
public final class PronunciationPkRunnable implements Runnable {
    public final PronunciationRankListener owner;
    public final View view;
    public final List list;
    public final PronunciationPkSheet.RankItem item;

    /**
     * Keeps the references as passed, so later edits to the list reach renderRanks.
     */
    public PronunciationPkRunnable(
            PronunciationRankListener owner,
            View view,
            List list,

            PronunciationPkSheet.RankItem item) {
        this.owner = owner;
        this.view = view;
        this.list = list;
        this.item = item;
    }

    @Override
    public final void run() {
        int i = 114 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x4d) * 27;
        }
        int i1 = 80 % 2;
        if (i1 != 0) {
            int i2 = i1 * 28 + 14;
        }
        // owner and its sheet field must be non-null by the time this runs, or the call fails.
        this.owner.sheet.renderRanks(this.view, this.list, this.item);
    }
}
