/*
 * Checks whether a package is installed, using PackageManager.getPackageInfo, and whether it also
 * has a launch intent.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtil2 {
    public static boolean isInstalled(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A package the system does not know gives false instead of an exception.
            return false;
        }
    }

    /** Installed and launchable. */
    public static boolean isAppInstalled(String packageName, Context context) {
        // Both checks return false for an empty name or a null context, since isInstalled tests
        // those first.
        return isInstalled(packageName, context)
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
