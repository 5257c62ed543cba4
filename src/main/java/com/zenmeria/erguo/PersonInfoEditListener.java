/*
 * Click handler that forwards each click and its view, with the activity captured at construction,
 * to PersonInfoActivity.onCameraClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PersonInfoEditListener implements View.OnClickListener {
   public final PersonInfoActivity activity;

   public PersonInfoEditListener(PersonInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      PersonInfoActivity.onCameraClick(this.activity, view);
   }
}
