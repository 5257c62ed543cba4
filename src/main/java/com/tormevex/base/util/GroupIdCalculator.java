/*
 * Concatenates device name, the value from AdUrlGenerator.getMacAddress(), model, brand and OS
 * version, then reduces the string's hash to a group number. Any exception during this yields
 * group 1.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.tormevex.base.http.AdUrlGenerator;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.SwUrlGenerator;

/**
 * 根据设备信息计算固定分组 ID（1 到 bucketCount）。
 * 同一设备始终落入同一分组。
 */
public class GroupIdCalculator {

    /**
     * Public and mutable; changing it changes the group that every device maps to.
     */
    public static int bucketCount = 4;

    /**
     * 计算当前设备所属分组 ID，范围 1~bucketCount。
     */
    public static int computeGroupId(Context context) {
        try {
            ClientMetadata metadata = ClientMetadata.getInstance(context);
            StringBuilder input = new StringBuilder();
            input.append(metadata.getDeviceName());
            input.append(resolveAdUrl(context));
            input.append(metadata.getDeviceModel());
            input.append(metadata.getDeviceBrand());
            input.append(metadata.getOsVersion());
            // hashCode can be negative, so the remainder ranges from -3 to 3 when bucketCount is
            // 4; abs and +1 map it to 1 to 4, for example hash -7 gives -3, then 3, then group 4.
            return Math.abs(input.toString().hashCode() % bucketCount) + 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static String resolveAdUrl(Context context) {
        String url = AdUrlGenerator.getMacAddress();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // When the first read is empty, the generator is prepared and run and the value is read
        // again; that second value is returned as is, even if it is still empty.
        SwUrlGenerator urlGenerator = new SwUrlGenerator(context);
        urlGenerator.prepare();
        urlGenerator.generate();
        return AdUrlGenerator.getMacAddress();
    }
}
