package com.zenmeria.erguo;

import android.view.View;

/**
 * Click handler that delegates to VerifyCodeActivity.onResendClick with its owner and the
 * clicked view.
 */
public final class ResendCodeClickListener implements View.OnClickListener {
    public final VerifyCodeActivity owner;
    public ResendCodeClickListener(VerifyCodeActivity owner){this.owner=owner;}
    @Override
    public void onClick(View v){
        VerifyCodeActivity.onResendClick(owner, v);
    }
}
