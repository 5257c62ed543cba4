/*
 * Routes a click to AlbumDetailActivity.onIntroMoreClick with the activity fixed at construction
 * and the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AlbumIntroMoreClickListener implements View.OnClickListener {
    public final AlbumDetailActivity activity;
    public AlbumIntroMoreClickListener(AlbumDetailActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v){
        AlbumDetailActivity.onIntroMoreClick(activity, v);
    }
}
