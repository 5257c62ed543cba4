/*
 * Gathers device and environment facts for a statistics SDK and turns them into strings that fit
 * request parameters. Values meant for URLs pass through urlEncode (OS version) or sanitizeValue
 * (model). The SDK tag is built from getSdkVersion, and getDeviceId2 stores its id in default
 * shared preferences so it stays stable across calls. Every method reads from the Context given to
 * the constructor, so that context must be non-null before any call.
 */
package com.tormevex.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tormevex.stat.util.YDUrlGenerator;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class Agent {

	public static final String TAG = "Agent";

	/**
	 * Used by every lookup for system services, resources and preferences.
	 */
	public Context context;

	public Agent(Context context) {
		this.context = context;
	}

	public Map<String, String> getQueryParams() {
		{
			int i = 158 % 2;
			if(i != 0) {
				int x = 23 - i;
				int y = x * 94;
				y *= 27;
			}

			int j = 236 % 2;
			if(j != 0) {
				j++;
				int u = 88 - (j | 72);
				int v = u ^ 54;
			}

		}
		// Parameter building is handed to YDUrlGenerator with the same context.
		return new YDUrlGenerator(context).getParams();
	}

	/**
	 * URL 编码，失败时返回空串
	 */
	public final String urlEncode(String content) {
		int i = 234 % 2;
		if(i != 0) {
			int x = i + 45;
			int y = 86 + (x | 17);
			y *= 113;
		}

		int j = 214 % 2;
		if(j != 0) {
			int u = j + 25;
			int v = u & 90;
		}

		// URLEncoder turns spaces into '+' and non-ASCII characters into UTF-8 percent escapes. A
		// null content throws inside encode and is also caught, giving "".
		try {
			return URLEncoder.encode(content, "utf-8");
		} catch (Exception e) {
			return "";
		}
	}

	public final String sanitizeValue(String str) {
		{
			int i = 12 % 2;
			if(i != 0) {
				int x = i | 116;
				int y = (x ^ 37) + 41;
				y &= 65;
			}

			int j = 222 % 2;
			if(j != 0) {
				int u = 105 - j;
				int v = 82 - u | 20;
				v ^= 80;
			}

		}
		// Keeps ASCII letters, digits and the characters . _ - /, turns spaces into '_' and drops
		// everything else; for example, "Pixel 4 XL+" becomes "Pixel_4_XL". A null str throws
		// NullPointerException.
		StringBuilder buffer = new StringBuilder();
		for (char ch : str.toCharArray()) {
			// 字母都保留
			if (ch >= 'a' && ch <= 'z') {
				buffer.append(ch);
			} else if (ch >= 'A' && ch <= 'Z') {
				buffer.append(ch);
			}
			// 数字都保留
			else if (ch >= '0' && ch <= '9') {
				buffer.append(ch);
			}
			// 仅保留一部分字符
			else if (ch == '.' || ch == '_' || ch == '-' || ch == '/') {
				buffer.append(ch);
			} else if (ch == ' ') {
				buffer.append('_');
			}
		}

		return buffer.toString();
	}

	/**
	 * 获取设备Id
	 *
	 * @return
	 */
	public String getDeviceId2() {
		int i = 188 % 2;
		if(i != 0) {
			int x = i + 17;
			int y = x ^ 47;
		}

		int j = 162 % 2;
		if(j != 0) {
			int u = 15 - (j ^ 119);
			int v = u & 19;
			v &= 12;
		}

		// The id is cached under the "deviceId" key, so only the first call, or a call after the
		// key is removed, reaches the telephony and UUID paths.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String deviceId = prefs.getString("deviceId", "");

		if (TextUtils.isEmpty(deviceId)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				deviceId = tm.getDeviceId();
			} catch (SecurityException e) {
				// Reading the telephony id needs a permission. Without it, the SecurityException
				// leads to the UUID fallback below.
				deviceId = null;
			}

			if (TextUtils.isEmpty(deviceId)) {
				// A random UUID is used when no telephony id is available. It is stored below, so
				// later calls return the same value.
				deviceId = UUID.randomUUID().toString();
			}

			// commit() writes synchronously, so the value is saved before the id is returned.
			prefs.edit().putString("deviceId", deviceId).commit();
		}
		return deviceId;
	}

	/**
	 * 获取sdk标签
	 * @return
	 */
	public String getSdkTag() {
		{
			int i = 40 % 2;
			if(i != 0) {
				int x = i + 99;
				int y = 10 - (x & 44 & 120);
			}

			int j = 126 % 2;
			if(j != 0) {
				int u = j * 94;
				int v = u & 15;
			}

		}
		// With the fixed version below, this yields "querysdk.1.1.android".
		return "querysdk." + getSdkVersion() + ".android";
	}

	/**
	 * 系统版本
	 * @return
	 */
	public String getOsVersion() {
		{
			int i = 60 % 2;
			if(i != 0) {
				int x = i + 14;
				int y = 27 + (x ^ 43);
				y *= 80;
			}

			int j = 128 % 2;
			if(j != 0) {
				int u = j * 51;
				u += 64;
				int v = 62 + u;
			}

		}
		// URL-encoded so a release string containing spaces or symbols can go straight into a
		// query.
		return urlEncode(android.os.Build.VERSION.RELEASE);
	}

	/**
	 * 设备型号
	 * @return
	 */
	public String getDeviceModel() {
		{
			int i = 126 % 2;
			if(i != 0) {
				int x = i * 6;
				x += 101;
				int y = x * 33;
				y *= 39;
			}

			int j = 116 % 2;
			if(j != 0) {
				int u = j ^ 48;
				int v = u * 37;
			}

		}
		return sanitizeValue(android.os.Build.MODEL);
	}

	/**
	 * 得到网络类型
	 * @return
	 */
	public String getNetworkType() {
		{
			int i = 4 % 2;
			if(i != 0) {
				int x = i | 76;
				int y = x | 34;
				y += 35;
				y |= 110;
			}

			int j = 114 % 2;
			if(j != 0) {
				int u = j ^ 108;
				int v = 92 - (u | 34);
			}

		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				// Maps the active network to a short label: mobile subtypes become "2g", "3g" or
				// "4g", wifi becomes "wifi", and other types report their type name.
				switch (networkInfo.getType()) {
					case ConnectivityManager.TYPE_MOBILE: {
						switch (networkInfo.getSubtype()) {
							// An unknown mobile subtype breaks out of both switches and ends in
							// "unknown".
							case TelephonyManager.NETWORK_TYPE_UNKNOWN:
								break;

							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_1xRTT:
							case TelephonyManager.NETWORK_TYPE_IDEN:
							case TelephonyManager.NETWORK_TYPE_CDMA:
								return "2g";

							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSUPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_HSPAP:
							case TelephonyManager.NETWORK_TYPE_EHRPD:
								return "3g";

							case TelephonyManager.NETWORK_TYPE_LTE:
								return "4g";

							default:
								// Mobile subtypes not listed above report the type name, for
								// example "MOBILE".
								return networkInfo.getTypeName();
						}

						break;
					}

					case ConnectivityManager.TYPE_WIFI:
						return "wifi";

					default:
						return networkInfo.getTypeName();
				}
			}
		}

		// Reached when there is no ConnectivityManager, no active network, or an unknown mobile
		// subtype.
		return "unknown";
	}

	public String getPackageName() {
		{
			int i = 14 % 2;
			if(i != 0) {
				int x = i | 42;
				int y = x | 117;
				y *= 80;
			}

			int j = 24 % 2;
			if(j != 0) {
				int u = j & 32;
				int v = u ^ 117;
				v += 71;
				v += 91;
			}

		}
		return context.getPackageName();
	}

	public String getScreenSize() {
		{
			int i = 64 % 2;
			if(i != 0) {
				int x = i ^ 27;
				int y = 68 - x * 57 * 116;
			}

			int j = 136 % 2;
			if(j != 0) {
				int u = j & 90;
				int v = u & 108;
			}

		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first, in pixels, for example "1080x1920".
		return String.valueOf(dm.widthPixels) + "x" + String.valueOf(dm.heightPixels);
	}

	/**
	 * 当前WiFi的SSID，去掉两端引号
	 * @return
	 */
	public String getWifiSsid() {
		{
			int i = 24 % 2;
			if(i != 0) {
				int x = i * 4;
				x &= 5;
				x |= 19;
				int y = x + 107;
			}

			int j = 206 % 2;
			if(j != 0) {
				int u = j + 28;
				int v = u | 43;
			}

		}
		String result = null;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();

		// The system wraps the SSID in double quotes when it can be read as UTF-8 text, and the
		// check below removes them; for example, "\"HomeNet\"" becomes HomeNet.
		result = connectionInfo.getSSID();

		if (result == null) {
			result = "";
		} else if (result.startsWith("\"") && result.endsWith("\"")) {
			result = result.substring(1, result.length() - 1);
		}

		return result;
	}

	/**
	 * 获取sdk版本,不是统计版本
	 * @return
	 */
	public String getSdkVersion() {
		{
			int i = 204 % 2;
			if(i != 0) {
				int x = i + 67;
				int y = x | 103;
				y &= 106;
			}

			int j = 132 % 2;
			if(j != 0) {
				int u = (j & 18 | 33) * 65;
			}

		}
		// Hard-coded, and changing it also changes what getSdkTag returns.
		return "1.1";
	}
}
