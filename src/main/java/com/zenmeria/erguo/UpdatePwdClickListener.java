/*
 * Click handler that forwards each click and its view, with the activity captured at construction,
 * to UpdatePwdActivity.onBackClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class UpdatePwdClickListener implements View.OnClickListener {
   public final UpdatePwdActivity activity;

   public UpdatePwdClickListener(UpdatePwdActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      UpdatePwdActivity.onBackClick(this.activity, view);
   }
}
