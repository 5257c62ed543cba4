/*
 * Builds a device-identity snapshot once and keeps it in a static cache for the process. getInfo
 * creates it lazily through createInfo, which reads the utdid from DeviceIdStore and the device id
 * and apdid from DeviceUtil, then stamps the result with an Adler-32 checksum. While no utdid is
 * available, createInfo returns null, nothing is cached, and the next getInfo call tries again.
 */
package com.alipay.sdk.m.device;

import android.content.Context;

import com.alipay.sdk.m.common.DeviceUtil;
import com.alipay.sdk.m.common.StringUtil;

import java.util.zip.Adler32;

public class DeviceInfoCache {

    public static DeviceInfo2 cachedInfo;
    public static final Object LOCK = new Object();

    /**
     * 计算 utdid, deviceId, timestamp, apdid, apdidToken 的值
     */
    public static long computeChecksum(DeviceInfo2 d) {
        if (d != null) {
            // Fields are joined without separators, the timestamp as decimal digits; the Adler-32
            // of a single "a" would be 0x00620062, and a null snapshot gives 0.
            String s = String.format("%s%s%s%s%s", d.getUtdid(), d.getDeviceId(),
                                     d.getTimestamp(), d.getApdid(), d.getApdidToken());
            if (!StringUtil.isEmpty(s)) {
                Adler32 v = new Adler32();
                v.reset();
                v.update(s.getBytes());

                return v.getValue();
            }
        }

        return 0;
    }

    public static DeviceInfo2 createInfo(Context context) {
        if (context != null) {
            synchronized (LOCK) {
                String utdid = DeviceIdStore.getInstance(context).getUtdid();
                if (!StringUtil.isEmpty(utdid)) {
                    // A single trailing newline from the stored utdid is removed so it does not
                    // enter the identifier or the checksum.
                    if (utdid.endsWith("\n")) {
                        utdid = utdid.substring(0, utdid.length() - 1);
                    }
                    final DeviceInfo2 info = new DeviceInfo2();
                    long timestamp = System.currentTimeMillis();
                    String deviceId = DeviceUtil.getDeviceId(context);
                    String apdid = DeviceUtil.getApdid(context);
                    info.setDeviceId(deviceId);
                    info.setApdidToken(deviceId);
                    info.setTimestamp(timestamp);
                    info.setApdid(apdid);
                    info.setUtdid(utdid);
                    info.setUpdateTime(computeChecksum(info));

                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Once a snapshot is cached, it is returned even for a null context.
     */
    public synchronized static DeviceInfo2 getInfo(Context context) {
        if (cachedInfo == null) {
            if (context != null) {
                cachedInfo = createInfo(context);
            } else {
                return null;
            }
        }

        return cachedInfo;
    }
}
