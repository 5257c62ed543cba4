package com.dorsarix.fusion.auth.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: this app's package name and the MD5 (lower-case hex) of its signature.
 */
public class FusionPackageUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    @SuppressWarnings("deprecation")
    public static String getPackageSign(Context context) {
        try {
            Signature[] sigs = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] d = MessageDigest.getInstance("MD5").digest(sigs[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
