/*
 * Declares the texts and file locations used for app downloads started from ads: whether a confirm
 * dialog comes first, the tip messages, the button labels and where APK files and their temporary
 * copies go.
 */
package com.tormevex.sdk.other;

/**
 * Texts and paths of app downloads started from ads.
 */
public interface DownloadOptions {
    boolean isConfirmDialogEnabled();

    String getTitle();

    String getStartTips();

    String getFailTips();

    String getFailNotWiFiTips();

    String getApkDownloadPath();

    String getNetworkOutTip();

    String getOkText();

    String getCancelText();

    String getApkFilePath(String apkName);

    String getApkTempPath(String apkName);
}
