package com.zenmeria.erguo;

import com.tormevex.wxsdk.ui.activity.WXAuthorizeLoginActivity;
import com.tormevex.wxsdk.util.WXLoginUtil;

/**
 * Receives the WeChat login result from WXLoginUtil and passes it to
 * LoginActivity$1.onWechatLoginResult with the captured owner.
 */
public final /* synthetic */ class LoginResultListener implements WXLoginUtil.OnWXLoginResultListener {
    public final /* synthetic */ LoginActivity$1 owner;

    public /* synthetic */ LoginResultListener(LoginActivity$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoginResult(WXAuthorizeLoginActivity.LoginResult loginResult) {
        LoginActivity$1.onWechatLoginResult(this.owner, loginResult);
    }
}
