/*
 * Routes a click to RegActivity.onGetCodeClick, passing the activity bound at construction and the
 * clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class RegGetCodeClickListener implements View.OnClickListener {
    public final RegActivity activity;
    public RegGetCodeClickListener(RegActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v){
        RegActivity.onGetCodeClick(activity, v);
    }
}
