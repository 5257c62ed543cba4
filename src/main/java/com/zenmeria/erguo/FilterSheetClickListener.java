/*
 * Click listener that forwards its fixed fragment and the clicked view to
 * FilterSheetFragment.selectAll and does nothing else.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class FilterSheetClickListener implements View.OnClickListener {
    public final FilterSheetFragment fragment;

    public FilterSheetClickListener(FilterSheetFragment filterSheetFragment) {
        this.fragment = filterSheetFragment;
    }

    @Override
    public final void onClick(View view) {
        FilterSheetFragment.selectAll(this.fragment, view);
    }
}
