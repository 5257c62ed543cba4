/*
 * Maps a Throwable to a numeric code and a message for reporting, with fixed fallbacks when
 * nothing more specific applies.
 */
package com.alibaba.sdk.android.httpdns.report;

import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDnsException;

import java.net.SocketTimeoutException;

public class ErrorCodes {

    public static int getDefaultErrorCode() {
        return 0;
    }


    /**
     * A null argument fails both instanceof checks and so gets 10000, like any unrecognised error.
     */
    public static int getErrorCode2(Throwable e) {
        if (e instanceof HttpDnsException) {
            return ((HttpDnsException) e).getErrorCode();
        } else if (e instanceof SocketTimeoutException) {
            return 10001;
        } else {
            return 10000;
        }
    }

    public static String getErrorMessage(Throwable e) {
        // A non-empty message wins even for a timeout; the fallback text is used only when the
        // message is null or empty.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        } else if (e instanceof SocketTimeoutException) {
            return "time out exception";
        } else {
            return "default error";
        }
    }


}
