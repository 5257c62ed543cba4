/*
 * Click handler that passes each click and its view, with the fragment captured at construction,
 * to CategoryTabFragment.openSearch.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class CategoryTabRefreshListener implements View.OnClickListener {
   public final CategoryTabFragment fragment;

   public CategoryTabRefreshListener(CategoryTabFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      CategoryTabFragment.openSearch(this.fragment, view);
   }
}
