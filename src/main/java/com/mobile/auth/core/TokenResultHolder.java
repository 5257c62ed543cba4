/*
 * Delivers a token or uaid result to the registered ResultListener as a JSON string with the keys
 * resultCode, resultMsg, resultData and seq. The listener is set from outside through the public
 * field and is notified at most once per assignment, because it is cleared after a successful
 * call.
 */
package com.mobile.auth.core;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

import org.json.JSONObject;

/**
 * 向调用者返回结果
 */
public final class TokenResultHolder {

    /**
     * 返回token信息的回调
     */
    public ResultListener listener = null;

    /**
     * 向调用者返回Token
     *
     * @param typeTokenUaid 类型：请求token类型，或者uaid类型
     * @param code          结果码
     * @param msg           结果信息
     * @param token         TOKEN/UAID结果
     * @param seq           流水号
     */
    public final void reportResult(int typeTokenUaid, int code, String msg, String token, String seq) {
        try {
            Logger2.info("typeTokenUaid=".concat(String.valueOf(typeTokenUaid)));
            try {
                // With no listener set, the result is dropped and only the type is logged.
                if (this.listener != null) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("resultCode", code);
                    jSONObject.put("resultMsg", msg);
                    // A null token, msg or seq leaves that key out of the JSON, since org.json's
                    // put removes the key when the value is null.
                    jSONObject.put("resultData", token);
                    jSONObject.put("seq", seq);
                    this.listener.onResult(jSONObject.toString());
                    // 回调只通知一次
                    this.listener = null;
                }
            } catch (Exception e) {
                Logger2.error();
            }
        } catch (Throwable th) {
            ExceptionProcessor.processException(th);
        }
    }
}
