/*
 * Click handler that forwards each click and its view, with the activity captured at construction,
 * to SettingsActivity.onClearCacheClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SettingsClickListener4 implements View.OnClickListener {
   public final SettingsActivity activity;

   public SettingsClickListener4(SettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SettingsActivity.onClearCacheClick(this.activity, view);
   }
}
