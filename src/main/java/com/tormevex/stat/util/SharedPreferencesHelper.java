/*
 * Opens the app's preference files by name, all in private mode, and reads and writes single
 * string values in the brand-ad file. The brand-ad get and put methods both go through
 * getNamedPreferences, so they share one file.
 */
package com.tormevex.stat.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHelper {

	public static final String SETTINGS_PREF_NAME = "youdaoSettings";
	public static final String BRAND_AD_PREF_NAME = "youdaoBrandAd";
	public static final String SHARE_ADS_PREF_NAME = "shareadsdk";

	public static String getBrandAdValue(Context context, String key) {
		SharedPreferences brandPref = getNamedPreferences(context,
				BRAND_AD_PREF_NAME);
		// Returns null when the key has never been stored.
		return brandPref.getString(key, null);
	}

	public static SharedPreferences getShareAdsPreferences(Context context) {
		return context.getSharedPreferences(SHARE_ADS_PREF_NAME,
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences getSettingsPreferences(Context context) {
		return context.getSharedPreferences(SETTINGS_PREF_NAME,
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences getNamedPreferences(Context context,
			String prefName) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public static void putBrandAdValue(Context context, String key, String value) {
		SharedPreferences brandPref = getNamedPreferences(context,
				BRAND_AD_PREF_NAME);
		SharedPreferences.Editor prefsPrivateEditor = brandPref.edit();
		prefsPrivateEditor.putString(key, value);
		// commit writes to disk synchronously and blocks the caller until it finishes.
		prefsPrivateEditor.commit();
	}

}
