/*
 * Sends each click on the views it is attached to FilterSheetFragment.onChipClick, along with the
 * fragment captured when the listener was built.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class FilterSheetClickListener4 implements View.OnClickListener {
    public final FilterSheetFragment fragment;

    public FilterSheetClickListener4(FilterSheetFragment filterSheetFragment) {
        this.fragment = filterSheetFragment;
    }

    @Override
    public final void onClick(View view) {
        FilterSheetFragment.onChipClick(this.fragment, view);
    }
}
