/*
 * Keeps one static map of location values shared by all callers and reads it back either as JSON
 * or as single fields. putLocations replaces the map reference instead of copying the entries.
 * Each reader treats a null map as empty.
 */
package com.tormevex.sdk.extra.common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationParams {

	private static Map<String, String> mLocationInfos = new HashMap<String, String>();

	public static void putLocations(Map<String, String> infos) {
		mLocationInfos = infos;
	}

	public static String getLocationInfo() {
		String sTemp = "{}";
		if (mLocationInfos == null)
			return sTemp;
		try {
			JSONObject lObj = new JSONObject(mLocationInfos);
			sTemp = lObj.toString();
		} catch (Exception e) {
			return sTemp;
		}

		return sTemp;

	}

	public static String getProvince() {
		String sTemp = "";
		if (mLocationInfos == null)
			return sTemp;
		// A missing "prov" key gives "" rather than null.
		sTemp = mLocationInfos.get("prov");
		if (sTemp == null) {
			sTemp = "";
		}
		return sTemp;
	}

	public static String getCity() {
		String sTemp = "";
		if (mLocationInfos == null)
			return sTemp;

		sTemp = mLocationInfos.get("city");
		if (sTemp == null) {
			sTemp = "";
		}
		return sTemp;

	}

}
