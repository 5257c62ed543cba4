/*
 * Click handler bound to one WordVH holder and one WordItem; each click passes both, with the
 * clicked view, to the static WordVH.onItemClick.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.WordItem;

public final class WordViewHolderClickListener implements View.OnClickListener {
   public final WordListActivity.WordAdapter.WordVH holder;
   /**
    * Final and set once, so the listener reports the word it was built with, whatever the holder
    * shows later.
    */
   public final WordItem word;

   public WordViewHolderClickListener(WordListActivity.WordAdapter.WordVH holder, WordItem word) {
      this.holder = holder;
      this.word = word;
   }

   @Override
   public final void onClick(View view) {
      WordListActivity.WordAdapter.WordVH.onItemClick(this.holder, this.word, view);
   }
}
