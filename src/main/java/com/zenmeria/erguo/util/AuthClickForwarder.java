package com.zenmeria.erguo.util;

import android.content.Context;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every auth UI click is handled by AuthUiCallBack.handleUiClick, using the same shared
 * finished flag and callback.
 */
public final class AuthClickForwarder implements AuthUIControlClickListener {
    public final AtomicBoolean finished;
    public final QuickAuthHelper.AuthCallback callback;

    public AuthClickForwarder(AtomicBoolean finished, QuickAuthHelper.AuthCallback callback) {
        this.finished = finished;
        this.callback = callback;
    }

    @Override
    public final void onClick(String code, Context context, String jsonObj) {
        AuthUiCallBack.handleUiClick(finished, callback, code, context, jsonObj);
    }
}
