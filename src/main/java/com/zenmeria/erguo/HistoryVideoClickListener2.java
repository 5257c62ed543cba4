/*
 * Click handler that forwards each click and its view, with the activity captured at construction,
 * to HistoryVideoActivity.onClearAllClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class HistoryVideoClickListener2 implements View.OnClickListener {
   public final HistoryVideoActivity activity;

   public HistoryVideoClickListener2(HistoryVideoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      HistoryVideoActivity.onClearAllClicked(this.activity, view);
   }
}
