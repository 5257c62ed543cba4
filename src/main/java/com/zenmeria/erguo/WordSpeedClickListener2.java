/*
 * Click handler that holds a TextView and a LinearLayout rather than an activity, and on each
 * click passes both, with the clicked view, to the static WordSpeedActivity.showWordInfo.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WordSpeedClickListener2 implements View.OnClickListener {
   public final TextView textView;
   public final LinearLayout layout;

   public WordSpeedClickListener2(TextView textView, LinearLayout layout) {
      this.textView = textView;
      this.layout = layout;
   }

   @Override
   public final void onClick(View view) {
      WordSpeedActivity.showWordInfo(this.textView, this.layout, view);
   }
}
