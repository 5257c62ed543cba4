/*
 * Derives download file names from URLs. getFileName prefers the URL's own last path segment and
 * falls back to the hash-based name from getApkName.
 */
package com.tormevex.sdk.other;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * File names for downloads: getApkName is a stable name for a URL (its MD5), getFileName the last path segment.
 */
public class ApkNameUtil {
    public static String getApkName(String url) {
        if (url == null) {
            url = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, giving a 32-character name. A
            // null URL is hashed as the empty string.
            for (byte b : md.digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the string's hashCode is used instead, and that
            // value can be negative.
            return String.valueOf(url.hashCode());
        }
    }

    public static String getFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? getApkName(url) + ".apk" : name;
    }
}
