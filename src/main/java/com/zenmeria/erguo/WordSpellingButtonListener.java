/*
 * Click handler that forwards each click and its view, with the activity captured at construction,
 * to WordSpellingActivity.onSettingsClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSpellingButtonListener implements View.OnClickListener {
   public final WordSpellingActivity activity;

   public WordSpellingButtonListener(WordSpellingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      WordSpellingActivity.onSettingsClick(this.activity, view);
   }
}
