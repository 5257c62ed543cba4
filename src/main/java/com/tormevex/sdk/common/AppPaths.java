/*
 * Holds the ad SDK's report host and its download folder as mutable static strings.
 */
package com.tormevex.sdk.common;

import android.os.Environment;

/**
 * Where the ad SDK reports to and stores its downloads.
 */
public class AppPaths {
    /** Host of the ad report service; requests to it go through SuperDataMan.resolveUrl. */
    public static String host = "ads.example";
    /**
     * Built once when the class loads, from the external storage root plus a fixed subfolder
     * ending in a slash.
     */
    public static String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Download/tataad/";
}
