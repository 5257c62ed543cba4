/*
 * Click handler bound to one activity and one WordItem; each click passes both, with the clicked
 * view, to WordDetailActivity.openRelatedWord.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.WordItem;

public final class WordDetailClickListener3 implements View.OnClickListener {
   public final WordDetailActivity activity;
   /**
    * Captured when the listener is made, and the listener never replaces it.
    */
   public final WordItem word;

   public WordDetailClickListener3(WordDetailActivity activity, WordItem word) {
      this.activity = activity;
      this.word = word;
   }

   @Override
   public final void onClick(View view) {
      WordDetailActivity.openRelatedWord(this.activity, this.word, view);
   }
}
