/*
 * Applies a finished sentence load to the player screen on the activity's handler. It first checks
 * that the load is still current, then shows either an empty-text hint or the list with the first
 * sentence selected, displayed and scrolled to.
 */
package com.zenmeria.erguo;

import java.util.List;

class SentenceApplyTask implements Runnable {
    private final SentenceLoader loader;
    private final List<ListenContentParser.Sentence> sentences;

    SentenceApplyTask(final SentenceLoader outer, final List<ListenContentParser.Sentence> sentences) {
        this.loader = outer;
        this.sentences = sentences;
    }

    @Override
    public void run() {
            // Results from a superseded load, whose loadId or articleId no longer match, are
            // dropped without touching the UI.
            if (!ListenPlayerActivity.isCurrentLoad(loader.activity, loader.loadId, loader.articleId)) return;
            if (sentences.isEmpty()) {
                ListenPlayerActivity.showEmptyHint(loader.activity, "这篇暂无原文，可以直接听音频");
                return;
            }
            // Passing null clears any hint left over from an earlier empty load.
            ListenPlayerActivity.showEmptyHint(loader.activity, null);
            ListenPlayerActivity.getSentenceAdapter(loader.activity).setSentences(sentences);
            // Runs after setSentences so that index 0 refers to the new list and row 0 gets its
            // notification.
            ListenPlayerActivity.getSentenceAdapter(loader.activity).setCurrentIndex(0);
            ListenPlayerActivity.displaySentence(loader.activity, sentences.get(0));
            ListenPlayerActivity.scrollToSentence(loader.activity, 0);
    }
}
