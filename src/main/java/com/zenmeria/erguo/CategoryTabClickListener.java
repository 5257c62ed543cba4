/*
 * Click handler that forwards each click and its view to CategoryTabFragment.onTabClicked,
 * together with the fragment and tab index fixed at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class CategoryTabClickListener implements View.OnClickListener {
   public final CategoryTabFragment fragment;
   /**
    * Final and set once, so every click from this listener reports the same tab index.
    */
   public final int position;

   public CategoryTabClickListener(CategoryTabFragment fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      CategoryTabFragment.onTabClicked(this.fragment, this.position, view);
   }
}
