/*
 * Forwards each click to CategoryTabFragment.onCategoryClick with the clicked view and the
 * fragment captured at construction; the fragment reference is final and never replaced.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class CategoryTabClickListener2 implements View.OnClickListener {
    public final /* synthetic */ CategoryTabFragment fragment;

    public /* synthetic */ CategoryTabClickListener2(CategoryTabFragment categoryTabFragment) {
        this.fragment = categoryTabFragment;
    }

    @Override
    public final void onClick(View view) {
        CategoryTabFragment.onCategoryClick(this.fragment, view);
    }
}
