/*
 * Continues a token request once the network manager reports whether the switch to the data
 * network worked. On success it logs how long the switch took and hands the result object to
 * TokenRequester.sendRequest with the stored context, type and callback. On failure it reports
 * code 410003 to the callback. All fields are captured at construction so that the asynchronous
 * switch result can resume the original request.
 */
package com.mobile.auth.core;

import android.content.Context;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

/**
 * 数据网络切换回调
 */
public final class DataChannelCallback implements NetworkManager.SwitchCallback {

    public final TokenRequester tokenRequester;
    public final long startTime;
    public final Context appContext;
    public final int requestType;
    public final ResultCallback callback;

    public DataChannelCallback(TokenRequester tokenRequester, long startTime, Context appContext, int requestType, ResultCallback callback) {
        this.tokenRequester = tokenRequester;
        this.startTime = startTime;
        this.appContext = appContext;
        this.requestType = requestType;
        this.callback = callback;
    }

    @Override
    public final void onSwitchResult(boolean isSuccess, Object obj) {
        try {
            if (isSuccess) {
                Logger2.info("selectDataChannel:" + (System.currentTimeMillis() - this.startTime));
                this.tokenRequester.sendRequest(this.appContext, this.requestType, obj, this.callback);
                return;
            }
            this.callback.onResult(this.requestType, 410003, "无法切换至数据网络");
        } catch (Throwable th) {
            ExceptionProcessor.processException(th);
        }
    }
}
