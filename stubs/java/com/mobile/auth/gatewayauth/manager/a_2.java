package com.mobile.auth.gatewayauth.manager;

import android.content.Context;

import com.mobile.auth.carrier.a_3;
import com.mobile.auth.carrier.b_2;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the base of a carrier requester (kept under the SDK's own short names): the context
 * {@link #d}, the timeout {@link #c} in ms, the app id / key pair, and the failure report
 * {@link #a(RequestCallback, String, String, String, String, MonitorStruct, String)}.
 */
public abstract class a_2 {
    public final Context d;
    public final d_2 manager;
    public final String vendorKey;
    public long c = 5000L;
    public String key;
    public String value;
    public MonitorStruct lastMonitor;

    public a_2(Context context, d_2 manager, String vendorKey, Object extra) {
        this.d = context;
        this.manager = manager;
        this.vendorKey = vendorKey;
    }

    /** Debug switch. */
    public abstract void a(boolean flag);

    /** The app id and its key at the carrier. */
    public void a(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** The app id. */
    public abstract String a();

    /** Maps a carrier code to the SDK's code. */
    public abstract String b(String code, String defaultCode);

    /** Releases what the requester holds. */
    public abstract void c();

    /** Requests the login code. */
    public abstract void d(RequestCallback<a_3, com.mobile.auth.gatewayauth.manager.base.b_2> callback, b_2 requestInfo);

    /** Requests the login token. */
    public abstract void e(RequestCallback<a_3, com.mobile.auth.gatewayauth.manager.base.b_2> callback, b_2 requestInfo);

    /** Requests the verify token. */
    public abstract void f(RequestCallback<a_3, com.mobile.auth.gatewayauth.manager.base.b_2> callback, b_2 requestInfo);

    /** Reports a failed request with the SDK's code for the carrier's answer. */
    @SuppressWarnings("unchecked")
    public void a(RequestCallback callback, String code, String message, String detail, String extraInfo,
                  MonitorStruct monitor, String extra) {
        a(code, message, detail, false, extraInfo, monitor);
        String mapped = b(code, code);
        callback.onError(new com.mobile.auth.gatewayauth.manager.base.b_2(mapped == null ? code : mapped, message, detail));
    }

    /** Records a carrier answer in the monitor. */
    public void a(String code, String message, String detail, boolean success, String extraInfo, MonitorStruct monitor) {
        monitor.setSuccess(success);
        if (!success) {
            monitor.setCarrierFailedResultData(code + " " + message + " " + detail);
        }
        lastMonitor = monitor;
    }
}
