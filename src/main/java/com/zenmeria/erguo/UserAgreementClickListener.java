/*
 * Routes a click to PrivacyActivity.openUserAgreement, passing the activity bound at construction
 * and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class UserAgreementClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;
    public UserAgreementClickListener(PrivacyActivity activity){this.activity=activity;}
    @Override
    public void onClick(View v){
        PrivacyActivity.openUserAgreement(activity, v);
    }
}
