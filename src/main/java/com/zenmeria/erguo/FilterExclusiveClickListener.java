/*
 * Routes a click to FilterSheetFragment.selectExclusive with the fragment, the untyped list held
 * by reference (not copied) since construction, and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

import java.util.List;

public final class FilterExclusiveClickListener implements View.OnClickListener {
    public final FilterSheetFragment fragment;
    public final List list;
    public FilterExclusiveClickListener(FilterSheetFragment fragment,List list){this.fragment=fragment;this.list=list;}
    @Override
    public void onClick(View v){
        FilterSheetFragment.selectExclusive(fragment, list, v);
    }
}
