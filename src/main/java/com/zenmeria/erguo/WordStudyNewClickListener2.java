/*
 * Click handler that calls the instance method onBackClicked on the captured activity, passing the
 * clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyNewClickListener2 implements View.OnClickListener {
   public final WordStudyNewActivity activity;

   public WordStudyNewClickListener2(WordStudyNewActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onBackClicked(view);
   }
}
