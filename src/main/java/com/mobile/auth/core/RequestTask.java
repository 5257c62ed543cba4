/*
 * Performs one HTTP request as a Runnable and reports the outcome to the ResultCallback together
 * with the request type. For type 2 the URL is the base URL from NetworkInfo2 followed by the
 * parameters from TokenRequester.buildParams joined with "&". A non-empty response body goes back
 * with code 1 and an empty body with 410002. Before reporting, the data network is released when
 * NetworkInfo2 reports network type 1.
 */
package com.mobile.auth.core;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

import java.util.HashMap;

/**
 * 网络请求任务
 */
public final class RequestTask implements Runnable {

    public final TokenRequester tokenRequester;
    public final int type;
    public final Context appContext;
    public final ResultCallback callback;
    public final Object obj;

    public RequestTask(TokenRequester tokenRequester, int type, Context appContext, ResultCallback callback, Object obj) {
        this.tokenRequester = tokenRequester;
        this.type = type;
        this.appContext = appContext;
        this.callback = callback;
        this.obj = obj;
    }

    @Override
    public final void run() {
        try {
            try {
                String str = "";
                int i6 = this.type;
                if (i6 != 2) {
                    this.callback.onResult(i6, 410009, "410009no this type");
                } else {
                    str = NetworkInfo2.getBaseUrl() + QueryBuilder.join(TokenRequester.buildParams(this.appContext), "&");
                }
                HttpClient2 httpClient = new HttpClient2();
                Context context = this.appContext;
                HashMap<String, String> mapA = new HashMap<>();
                mapA.put("user-agent", "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 %sSafari/533.1");
                // These fixed headers go with every request, whatever the type.
                mapA.put("netType", "2");
                mapA.put("os", "android");
                mapA.put("Accept", "*/*");
                // obj, supplied at construction, is passed to HttpClient2 together with the URL
                // and headers.
                String strA = httpClient.request(context, str, mapA, this.obj);
                // 同时开启WIFI和数据网络时，请求结束后释放数据网络
                if (NetworkInfo2.getNetworkType() == 1) {
                    try {
                        // The release happens before the result is reported, and a failed release
                        // is only logged, so the response still reaches the callback.
                        NetworkManager.getInstance().releaseNetwork();
                        Logger2.info("\n  WIFI + 流量 \n call releaseNetwork() \n");
                    } catch (Exception e) {
                        Logger2.error();
                    }
                }
                // TextUtils.isEmpty treats null and an empty string alike, so both are reported as
                // 410002.
                if (TextUtils.isEmpty(strA)) {
                    this.callback.onResult(this.type, 410002, "网络请求响应为空");
                } else {
                    this.callback.onResult(this.type, 1, strA);
                }
            } catch (Exception e2) {
                // An Exception here is reported to the callback as a request with no response.
                Logger2.error();
                this.callback.onResult(this.type, 410002, "网络请求异常");
            }
        } catch (Throwable th) {
            ExceptionProcessor.processException(th);
        }
    }
}
