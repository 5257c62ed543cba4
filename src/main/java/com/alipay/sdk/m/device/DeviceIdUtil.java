/*
 * Returns a device identifier string, either the utdid from DeviceInfoCache or the id held by
 * DeviceIdStore, substituting a fixed all-f placeholder when the source yields nothing.
 */
package com.alipay.sdk.m.device;

import android.content.Context;

import com.alipay.sdk.m.common.StringUtil;

public class DeviceIdUtil {

    private static final String EMTPY_DEVICE_ID = "ffffffffffffffffffffffff";

    public static String getCachedDeviceId(Context ctx) {
        final DeviceInfo2 deviceInfo = DeviceInfoCache.getInfo(ctx);
        if ((deviceInfo != null) && !StringUtil.isEmpty(deviceInfo.getUtdid())) {
            return deviceInfo.getUtdid();
        } else {
            return EMTPY_DEVICE_ID;
        }
    }

    public static String getStoredDeviceId(Context context) {
        String deviceId = DeviceIdStore.getInstance(context).getDeviceId();
        if ((deviceId != null) && !StringUtil.isEmpty(deviceId)) {
            return deviceId;
        } else {
            return EMTPY_DEVICE_ID;
        }
    }

    /**
     * Kept only as an alias of getCachedDeviceId; getDeviceIdLegacy below likewise forwards to
     * getStoredDeviceId.
     */
    @Deprecated
    public static String getCachedDeviceIdLegacy(Context ctx) {
        return getCachedDeviceId(ctx);
    }

    @Deprecated
    public static String getDeviceIdLegacy(Context context) {
        return getStoredDeviceId(context);
    }
}
