/*
 * Click listener that forwards the clicked view, with the fragment given at construction, to
 * FilterSheetFragment.onResetClick and does nothing else.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class FilterSheetActionListener implements View.OnClickListener {
    public final FilterSheetFragment fragment;

    public FilterSheetActionListener(FilterSheetFragment filterSheetFragment) {
        this.fragment = filterSheetFragment;
    }

    @Override
    public final void onClick(View view) {
        FilterSheetFragment.onResetClick(this.fragment, view);
    }
}
