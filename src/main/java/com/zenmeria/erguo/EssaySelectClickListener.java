/*
 * Click handler that forwards each click and its view, with the activity captured at construction,
 * to EssaySelectActivity.onBackClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class EssaySelectClickListener implements View.OnClickListener {
   public final EssaySelectActivity activity;

   public EssaySelectClickListener(EssaySelectActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      EssaySelectActivity.onBackClick(this.activity, view);
   }
}
