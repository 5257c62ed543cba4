/*
 * Click handler that forwards each click and its view, with the activity captured at construction,
 * to PersonInfoActivity.onAvatarClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PersonInfoClickListener2 implements View.OnClickListener {
   public final PersonInfoActivity activity;

   public PersonInfoClickListener2(PersonInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      PersonInfoActivity.onAvatarClick(this.activity, view);
   }
}
