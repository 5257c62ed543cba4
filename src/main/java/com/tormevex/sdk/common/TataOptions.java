/*
 * Holds SDK-wide switches for wifi, position, opening other apps, landing pages in the SDK browser
 * and APK downloads, plus the class name of the landing-page view and a video strategy. Each
 * setting is a volatile field, so a value written on one thread is seen by readers on other
 * threads without locking. Every flag starts as true and the view class name starts at the
 * in-package browser view. The setters overwrite values without checking them.
 */
package com.tormevex.sdk.common;

import com.tormevex.sdk.other.DefaultVideoStrategy;
import com.tormevex.sdk.video.VideoStrategy;

public class TataOptions {

    //默认开启
    private volatile boolean isWifiEnabled = true;
    
    //默认开启
    private volatile boolean isPositionEnabled = true;
    
    //默认开启
    private volatile boolean isSdkOpenOtherApkEnabled = true;
    
    //默认开启
    private volatile boolean isSdkBrowserOpenLandpageEnabled = true;
    
    //默认开启
    private volatile boolean isSdkDownloadApkEnabled = true;
    
    //默认为此类
    private volatile String landPageViewClassName = "com.tormevex.sdk.common.TataBrowserView";
    
    //默认开启
    private volatile boolean openLandPageViewinQuickMode = true;
	
	/**
	 * Has no initializer, so it reads null until assigned; getVideoStrategy hands it back as is
	 * and does not fall back to a default.
	 */
	private volatile VideoStrategy videoStrategy;

	/**
	 * Builds a new DefaultVideoStrategy on every call instead of caching one, so two calls return
	 * distinct instances.
	 */
	public VideoStrategy getDefaultVideoStrategy() {
		return new DefaultVideoStrategy();
	}

	public VideoStrategy getVideoStrategy() {
		return videoStrategy;
	}
	
	public String getLandPageViewClassName() {
		return landPageViewClassName;
	}
	
	public boolean isOpenLandPageViewinQuickMode() {
		return openLandPageViewinQuickMode;
	}
	
	public boolean isPositionEnabled() {
		return isPositionEnabled;
	}

	public boolean isSdkBrowserOpenLandpageEnabled() {
		return isSdkBrowserOpenLandpageEnabled;
	}

	public boolean isSdkDownloadApkEnabled() {
		return isSdkDownloadApkEnabled;
	}

	public boolean isSdkOpenOtherApkEnabled() {
		return isSdkOpenOtherApkEnabled;
	}

	public boolean isWifiEnabled() {
		return isWifiEnabled;
	}

	/**
	 * Stores the name as given: null, or a name with no matching class, is accepted here.
	 */
	public void setLandPageViewClassName(String landPageViewClassName) {
		this.landPageViewClassName = landPageViewClassName;
	}

	public void setOpenLandPageViewinQuickMode(boolean openLandPageViewinQuickMode) {
		this.openLandPageViewinQuickMode = openLandPageViewinQuickMode;
	}

	public void setPositionEnabled(boolean isPositionEnabled) {
		this.isPositionEnabled = isPositionEnabled;
	}
	
	public void setSdkBrowserOpenLandpageEnabled(
			boolean isSdkBrowserOpenLandpageEnabled) {
		this.isSdkBrowserOpenLandpageEnabled = isSdkBrowserOpenLandpageEnabled;
	}

	public void setSdkDownloadApkEnabled(boolean isSdkDownloadApkEnabled) {
		this.isSdkDownloadApkEnabled = isSdkDownloadApkEnabled;
	}

	public void setSdkOpenOtherApkEnabled(boolean isSdkOpenOtherApkEnabled) {
		this.isSdkOpenOtherApkEnabled = isSdkOpenOtherApkEnabled;
	}


	public void setWifiEnabled(boolean isWifiEnabled) {
		this.isWifiEnabled = isWifiEnabled;
	}

}
