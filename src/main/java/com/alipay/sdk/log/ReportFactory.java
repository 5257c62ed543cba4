/*
 * Static entry points that hand out the shared ReportClient or Uploader for a context and gateway
 * URL, returning null when no context is given.
 */
package com.alipay.sdk.log;

import android.content.Context;

import com.alipay.sdk.upload.UploadService;
import com.alipay.sdk.upload.Uploader;

public class ReportFactory {
    /**
     * Returns null in every case.
     */
    public static String getDefaultValue() {
        return null;
    }

    public static Reporter getReportClient(Context context, String gwUrl) {
        if (context == null) {
            return null;
        }
        return ReportClient.getInstance(context, gwUrl);
    }

    public static UploadService getConfig(Context context, String gwUrl) {
        if (context == null) {
            return null;
        }
        return Uploader.getInstance(context, gwUrl);
    }
}
