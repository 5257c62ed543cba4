/*
 * Holds the process-wide TataOptions and NativeDownloadOptions objects, each created once when the
 * class loads, and lets callers stop every download through DownloadManager2.
 */
package com.tormevex.sdk.common;

import com.tormevex.sdk.other.DownloadManager2;

/**
 * 设置app全局信息
 */
@Deprecated
public class TataAd {
    private static final TataOptions tataOptions = new TataOptions();
    private static final NativeDownloadOptions nativeDownloadOptions = new NativeDownloadOptions();

    public static TataOptions getTataOptions() {
        return tataOptions;
    }

    @Deprecated
    public static NativeDownloadOptions getNativeDownloadOptions() {
        return nativeDownloadOptions;
    }

    /**
     * 停止下载
     */
    public static void stopDownload() {
        // This calls the same shared DownloadManager2 instance that TataAppService stops when it
        // is destroyed.
        DownloadManager2.getInstance().stopAll();
    }
}
