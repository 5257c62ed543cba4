package com.zenmeria.erguo;

import android.view.View;

/**
 * Click handler that delegates to VerifyCodeActivity$4.onResendClick with its owner and the
 * clicked view.
 */
public final class ResendCodeClickListener implements View.OnClickListener {
    public final VerifyCodeActivity$4 owner;
    public ResendCodeClickListener(VerifyCodeActivity$4 owner){this.owner=owner;}
    @Override
    public void onClick(View v){
        VerifyCodeActivity$4.onResendClick(owner, v);
    }
}
