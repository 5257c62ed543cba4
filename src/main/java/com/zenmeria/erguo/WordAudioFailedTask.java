/*
 * A Runnable that reports failed word audio by calling onWordAudioFailed on the activity, using
 * the id and word reference captured at construction.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.db.WordItem;

public final class WordAudioFailedTask implements Runnable {
    public final WordStudyNewActivity activity;
    public final long id; public final WordItem word;
    public WordAudioFailedTask(WordStudyNewActivity activity,long id,WordItem word){this.activity=activity;this.id=id;this.word=word;}
    @Override
    public void run(){ activity.onWordAudioFailed(id,word); }
}
