/*
 * Builds the Chinese-language prompt shown before an app download. It names the app and says
 * whether the device is on wifi, as DeviceInfo2 reports.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import com.tormevex.sdk.common.AppPaths;

public class DownloadPrompts {

    public static final String filePath = AppPaths.FILE_PATH;

    public static String getDownloadPrompt(String appName, Context context) {

        String message = "当前为";

        DeviceInfo2 dInfor = DeviceInfo2.getInstance(context);
        // Every network type other than WIFI gets the non-wifi wording.
        if (DeviceInfo2.NetworkType.WIFI == dInfor.getNetworkType()) {
            message += "wifi";
        } else {
            message += "非wifi";
        }

        message += "网络，开始下载'" + appName + "'应用？";

        return message;
    }
}
