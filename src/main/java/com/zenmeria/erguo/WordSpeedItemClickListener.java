/*
 * Click handler bound to one activity and one WordItem; each click passes both, with the clicked
 * view, to WordSpeedActivity.onForwardClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.WordItem;

public final class WordSpeedItemClickListener implements View.OnClickListener {
   public final WordSpeedActivity activity;
   /**
    * Final and set once, so the listener always forwards the word it was built with.
    */
   public final WordItem word;

   public WordSpeedItemClickListener(WordSpeedActivity activity, WordItem word) {
      this.activity = activity;
      this.word = word;
   }

   @Override
   public final void onClick(View view) {
      WordSpeedActivity.onForwardClicked(this.activity, this.word, view);
   }
}
