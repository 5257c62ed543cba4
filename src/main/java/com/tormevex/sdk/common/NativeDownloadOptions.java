/*
 * Mutable set of texts, paths and flags for an app-download flow, served through the
 * DownloadOptions getters. Each field starts at a fixed default and the public setters replace it.
 * The fields are volatile, so a value set on one thread is seen by getters on another. The two
 * PropertyListener fields start as shared default strategies and can be changed only from inside
 * this class.
 */
package com.tormevex.sdk.common;

import android.content.Context;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.other.DownloadOptions;
import com.tormevex.sdk.other.DownloadPrompts;
import com.tormevex.sdk.other.TipPropertyListener;
import com.tormevex.sdk.other.UnknownTitleListener;

@Deprecated
public class NativeDownloadOptions implements DownloadOptions
{
  /**
   * Strategy that computes a text for a given NativeResponse and Context.
   */
  public static abstract interface PropertyListener
  {
    public abstract String getText(NativeResponse paramNativeResponse, Context paramContext);
  }
  
  /**
   * Created once per class, so every instance starts with the same two listener objects.
   */
  final static PropertyListener TIP_PROPERTY_LISTENER = new TipPropertyListener();
  final static PropertyListener TITLE_PROPERTY_LISTENER = new UnknownTitleListener();
  private PropertyListener tipListener = TIP_PROPERTY_LISTENER;
  private PropertyListener titleListener = TITLE_PROPERTY_LISTENER;
  private volatile boolean isConfirmDialogEnabled = true;
  private volatile String title = "应用下载";
  private volatile String startTips = "开始下载...";
  private volatile String failTips = "下载失败";
  private volatile String failNotWiFiTips = "网络环境为非WiFi，已停止下载";
  /**
   * The value of DownloadPrompts.filePath is read when an instance is created; reassigning
   * filePath later leaves existing instances unchanged.
   */
  private volatile String apkDownloadPath = DownloadPrompts.filePath;
  private volatile String networkOutTip = "无法连接网络，请稍后再试";
  private volatile String taskDownloading = "已有任务正在下载，请稍后再试";
  private volatile String okText = "确定";
  private volatile String cancelText = "取消";
  /**
   * Defaults to 0, which Android never assigns as a resource id.
   */
  private volatile int iconResId = 0;
  
  private void setTipListener(PropertyListener tipListener) {
    this.tipListener = tipListener;
  }
  
  private void setTitleListener(PropertyListener titleListener) {
    this.titleListener = titleListener;
  }
  
  @Override
  public String getApkDownloadPath() {
    return this.apkDownloadPath;
  }
  
  @Override
  public String getApkFilePath(String fileName) {
    // Plain concatenation with no separator added, so the path must end with a separator: with
    // download path "/sdcard/dl/" and name "game" this gives "/sdcard/dl/game.apk".
    return getApkDownloadPath() + fileName + ".apk";
  }
  
  @Override
  public String getApkTempPath(String fileName) {
    // Shares the directory with getApkFilePath, so setApkDownloadPath moves the temp and final
    // files together.
    return getApkDownloadPath() + fileName + ".temp";
  }
  
  @Override
  public String getCancelText() {
    return this.cancelText;
  }
  
  @Override
  public String getFailNotWiFiTips() {
    return this.failNotWiFiTips;
  }
  
  @Override
  public String getFailTips() {
    return this.failTips;
  }
  
  public int getIconResId() {
    return this.iconResId;
  }
  
  @Override
  public String getNetworkOutTip() {
    return this.networkOutTip;
  }
  
  @Override
  public String getOkText() {
    return this.okText;
  }
  
  @Override
  public String getStartTips() {
    return this.startTips;
  }
  
  public String getTaskDownloading() {
    return this.taskDownloading;
  }
  
  public PropertyListener getTipListener() {
    return this.tipListener;
  }
  
  @Override
  public String getTitle() {
    return this.title;
  }
  
  public PropertyListener getTitleListener() {
    return this.titleListener;
  }
  
  @Override
  public boolean isConfirmDialogEnabled() {
    return this.isConfirmDialogEnabled;
  }
  

  /**
   * The value is not checked; a null path makes the derived file paths start with "null".
   */
  public void setApkDownloadPath(String apkDownloadPath)
  {
    this.apkDownloadPath = apkDownloadPath;
  }
  
  public void setCancelText(String cancelText) {
    this.cancelText = cancelText;
  }
  
  /**
   * Defaults to true until this is called.
   */
  public void setConfirmDialogEnabled(final boolean isConfirmDialogEnabled) {
    this.isConfirmDialogEnabled = isConfirmDialogEnabled;
  }
  
  public void setFailNotWiFiTips(String failNotWiFiTips) {
    this.failNotWiFiTips = failNotWiFiTips;
  }
  
  public void setFailTips(final String failTips) {
    this.failTips = failTips;
  }
  
  public void setIconResId(final int iconResId) {
    this.iconResId = iconResId;
  }
  
  public void setNetworkOutTip(String networkOutTip) {
    this.networkOutTip = networkOutTip;
  }
  
  public void setOkText(String okText) {
    this.okText = okText;
  }
  
  public void setStartTips(String startTips) {
    this.startTips = startTips;
  }
  
  public void setTaskDownloading(String taskDownloading) {
    this.taskDownloading = taskDownloading;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
}
