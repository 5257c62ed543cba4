/*
 * Holds the download settings for a single native (feed) ad and serves them through the
 * DownloadOptions getters: whether to show the confirm dialog, the dialog and status texts, button
 * labels, an icon resource and the APK directory. Every setting except message and appTitle is
 * volatile, so a value set on one thread is visible to another; no other coordination is done. The
 * message and appTitle fields start null and are filled from a NativeResponse by init, while the
 * other texts have built-in defaults. getApkFilePath and getApkTempPath build file paths by simple
 * concatenation onto the download directory.
 */
package com.tormevex.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.other.DownloadOptions;
import com.tormevex.sdk.other.DownloadPrompts;

/**
 * 信息流广告 下载相关设置
 */
public class NativeIndividualDownloadOptions implements DownloadOptions {

    /**
     * Both stay null until init or a setter fills them, and unlike the other settings they are not
     * volatile.
     */
    private String message = null;
    private String appTitle = null;

    /**
     * 确认下载对话框是否显示
     */
    private volatile boolean isConfirmDialogEnabled = true;

    /**
     * 确认框内容
     */
    private volatile String title = "\u5e94\u7528\u4e0b\u8f7d";
    private volatile String startTips = "\u5f00\u59cb\u4e0b\u8f7d...";
    private volatile String failTips = "\u4e0b\u8f7d\u5931\u8d25";
    private volatile String failNotWiFiTips = "\u7f51\u7edc\u73af\u5883\u4e3a\u975eWiFi\uff0c\u5df2\u505c\u6b62\u4e0b\u8f7d";
    /**
     * This copies the shared DownloadPrompts.filePath reference when the object is built, so later
     * reassignments of that static field do not reach this instance.
     */
    private volatile String apkDownloadPath = DownloadPrompts.filePath;
    private volatile String networkOutTip = "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
    private volatile String taskDownloading = "\u5df2\u6709\u4efb\u52a1\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
    private volatile String okText = "\u786e\u5b9a";
    private volatile String cancelText = "\u53d6\u6d88";

    /**
     * This stays 0 until setIconResId is called, and nothing in this class checks it.
     */
    private volatile int iconResId = 0;

    /**
     * Fills message and appTitle from the response's download title only where each is still null
     * or empty, so values already set through setMessage or setAppTitle are kept. The response
     * must be non-null whenever either field is empty, because getDownloadTitle is called on it.
     */
    public void init(NativeResponse response, Context context) {
        if (TextUtils.isEmpty(message)) {
            message = DownloadPrompts.getDownloadPrompt(response.getDownloadTitle(), context);
        }
        if (TextUtils.isEmpty(appTitle)) {
            appTitle = response.getDownloadTitle();
        }
    }

    public NativeIndividualDownloadOptions() {
    }

    /**
     * Unlike init, this overwrites both fields whatever they held, and it is private so it can
     * only be called from inside the class.
     */
    private NativeIndividualDownloadOptions(NativeResponse response, Context context) {
        message = DownloadPrompts.getDownloadPrompt(response.getDownloadTitle(), context);
        appTitle = response.getDownloadTitle();
    }

    @Override
    public boolean isConfirmDialogEnabled() {
        return isConfirmDialogEnabled;
    }

    /**
     * 下载框是否显示
     *
     * @param isConfirmDialogEnabled
     */
    public void setConfirmDialogEnabled(boolean isConfirmDialogEnabled) {
        this.isConfirmDialogEnabled = isConfirmDialogEnabled;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * 确认框标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 确认框内容
     *
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getAppTitle() {
        return appTitle;
    }

    /**
     * 应用标题
     *
     * @param appTitle
     */
    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    @Override
    public String getStartTips() {
        return startTips;
    }

    public void setStartTips(String startTips) {
        this.startTips = startTips;
    }

    @Override
    public String getFailTips() {
        return failTips;
    }

    public void setFailTips(String failTips) {
        this.failTips = failTips;
    }

    @Override
    public String getFailNotWiFiTips() {
        return failNotWiFiTips;
    }

    public void setFailNotWiFiTips(String failNotWiFiTips) {
        this.failNotWiFiTips = failNotWiFiTips;
    }

    @Override
    public String getApkDownloadPath() {
        return apkDownloadPath;
    }

    public void setApkDownloadPath(String apkDownloadPath) {
        this.apkDownloadPath = apkDownloadPath;
    }

    @Override
    public String getNetworkOutTip() {
        return networkOutTip;
    }

    public void setNetworkOutTip(String networkOutTip) {
        this.networkOutTip = networkOutTip;
    }

    public String getTaskDownloading() {
        return taskDownloading;
    }

    public void setTaskDownloading(String taskDownloading) {
        this.taskDownloading = taskDownloading;
    }

    @Override
    public String getOkText() {
        return okText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    @Override
    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * 图标资源 ID
     *
     * @param iconResId
     */
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    public String getApkFilePath(String apkName) {
        // The name and extension are appended with no separator, so the directory value must end
        // in one itself: a path of /sdcard/dl/ with the name game gives /sdcard/dl/game.apk.
        return getApkDownloadPath() + apkName + ".apk";
    }

    @Override
    public String getApkTempPath(String apkName) {
        // This follows the same rule as getApkFilePath, so the name game gives game.temp beside
        // game.apk for the partly downloaded file.
        return getApkDownloadPath() + apkName + ".temp";
    }
}
