package com.zenmeria.erguo;

import com.tormevex.wxsdk.ui.activity.WXAuthorizeLoginActivity;
import com.tormevex.wxsdk.util.WXLoginUtil;

/**
 * Receives the WeChat login result from WXLoginUtil and passes it to
 * LoginActivity.onWechatLoginResult with the captured owner.
 */
public final /* synthetic */ class LoginResultListener implements WXLoginUtil.OnWXLoginResultListener {
    public final /* synthetic */ LoginActivity owner;

    public /* synthetic */ LoginResultListener(LoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoginResult(WXAuthorizeLoginActivity.LoginResult loginResult) {
        LoginActivity.onWechatLoginResult(this.owner, loginResult);
    }
}
