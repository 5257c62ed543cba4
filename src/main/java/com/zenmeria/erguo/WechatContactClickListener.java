/*
 * Routes a click to AboutUsActivity.onWechatContactClicked with the activity fixed at construction
 * and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WechatContactClickListener implements View.OnClickListener {
    public final AboutUsActivity activity;
    public WechatContactClickListener(AboutUsActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v){
        AboutUsActivity.onWechatContactClicked(activity, v);
    }
}
