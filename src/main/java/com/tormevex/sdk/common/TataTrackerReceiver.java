/*
 * Handles package-added broadcasts by using the installed package name as the key into
 * NativeResponseCache. Only when an ad response is cached under that key does it record the end of
 * the install and then either open the ad's deep link or launch the newly installed app. Installs
 * with no cached response are ignored.
 */
package com.tormevex.sdk.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.other.NativeResponseCache;
import com.tormevex.sdk.other.Logger2;

/**
 * 监听应用安装完成
 * 
 */
public class TataTrackerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		Logger2.debug("apk receiver :" + action);
		// Any other action is only logged.
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			String package_name = null;
			boolean fromAd = false;
			// Any failure here once a cached response is found is logged and falls through
			// to the plain app launch below.
			try {
				// The data URI of this broadcast uses the package scheme, so the scheme-specific
				// part is the bare name: package:com.example.app gives com.example.app.
				package_name = intent.getData().getSchemeSpecificPart();
				Logger2.debug("apk receiver packageName :" + package_name);
				NativeResponse resonse = NativeResponseCache.getResponseByKey(package_name);
				Logger2.debug("apk receiver nativeResponse :" + resonse);
				if (resonse != null) {
					fromAd = true;
					resonse.recordEndInstall();
					if(resonse.canOpenDeepLink()){
						/** 打开DP **/
						resonse.recordDeepLinkClk(true);
						Intent i = new Intent("android.intent.action.VIEW", Uri.parse(resonse.getDeeplink()));
						// NEW_TASK is needed because a receiver's context is not an Activity.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						// Returning here skips the plain app launch below.
						return;
					}
				}
			} catch (Exception e1) {
				Logger2.warn("apk receiver open dp :" + package_name , e1);
			}
			// fromAd is set before recordEndInstall, so a failure after a cache hit still reaches
			// the launch below.
			if (!fromAd) {
				return;
			}
			
			try {
				Logger2.debug("apk receiver open app :" + package_name);
				Intent appIntent = context.getPackageManager()
						.getLaunchIntentForPackage(package_name);
				appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(appIntent);

			} catch (Exception e) {
				Logger2.error("apk receiver open app :" + package_name, e);
			}
		}

	}

}
