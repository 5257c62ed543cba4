package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK, which no registry serves. It is a device-identifier service of
 * the phone makers: here no device supports it, so the listener hears "not supported" and the
 * call returns {@link #INIT_ERROR_DEVICE_NOSUPPORT}.
 */
public final class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            // Every device is unsupported here, unlike the real SDK.
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
