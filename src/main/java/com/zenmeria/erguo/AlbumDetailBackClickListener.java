/*
 * Routes a click to AlbumDetailActivity.onBackClick, passing the activity bound at construction
 * together with the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AlbumDetailBackClickListener implements View.OnClickListener {
    public final AlbumDetailActivity activity;
    public AlbumDetailBackClickListener(AlbumDetailActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v){
        AlbumDetailActivity.onBackClick(activity, v);
    }
}
