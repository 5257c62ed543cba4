/*
 * Holds a static map of location values, read back as JSON or as the "city" and "prov" entries.
 * putLocations keeps the caller's map itself, so later changes show through; a null map makes
 * every getter return its empty default.
 */
package com.tormevex.sdk.common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationParams {
  private static Map<String, String> mLocationInfos = new HashMap<>();
  
  public static String getLocationInfo() {
    if (mLocationInfos == null) {
      return "{}";
    }
    try {
      // If conversion throws, "{}" is returned instead.
      JSONObject jsonObject = new JSONObject(mLocationInfos);
      return jsonObject.toString();
    } catch (Exception e) {
      return "{}";
    }
  }
  
  public static String getCity() {
    if ((mLocationInfos != null)
      && (mLocationInfos.get("city") != null)) {
      return (String)mLocationInfos.get("city");
    }
    return "";
  }
  
  public static String getProvince() {
    if ((mLocationInfos != null)
      && (mLocationInfos.get("prov") != null)) {
      return (String)mLocationInfos.get("prov");
    }
    return "";
  }
  
  public static void putLocations(Map<String, String> config) {
    mLocationInfos = config;
  }
}
