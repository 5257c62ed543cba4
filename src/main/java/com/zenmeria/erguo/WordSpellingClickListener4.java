/*
 * Click handler that forwards each click and its view, with the activity captured at construction,
 * to WordSpellingActivity.onFavoriteClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSpellingClickListener4 implements View.OnClickListener {
   public final WordSpellingActivity activity;

   public WordSpellingClickListener4(WordSpellingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      WordSpellingActivity.onFavoriteClick(this.activity, view);
   }
}
