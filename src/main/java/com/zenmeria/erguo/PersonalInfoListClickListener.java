/*
 * Routes a click to PrivacyActivity.openPersonalInfoList, passing the activity fixed at
 * construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PersonalInfoListClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;
    public PersonalInfoListClickListener(PrivacyActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v){
        PrivacyActivity.openPersonalInfoList(activity, v);
    }
}
