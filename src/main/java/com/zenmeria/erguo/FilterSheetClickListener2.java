/*
 * Sends any click on its view to FilterSheetFragment.onDoneClick, passing the fragment kept since
 * construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class FilterSheetClickListener2 implements View.OnClickListener {
    public final FilterSheetFragment fragment;

    public FilterSheetClickListener2(FilterSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FilterSheetFragment.onDoneClick(fragment, view);
    }
}
