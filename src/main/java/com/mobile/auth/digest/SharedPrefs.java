/*
 * Stores ints, longs and strings in one private SharedPreferences file, "ct_account_api_sdk", for
 * the rest of the SDK. Each accessor first rejects a null context or empty key, returning the
 * caller's default or doing nothing for writes. It then performs the read or commit inside an
 * inner catch that also falls back to the default. Writes use commit, so they block until written
 * and report success, though only putLong2 returns that result. An outer catch routes any
 * remaining Throwable to ExceptionProcessor.
 */
package com.mobile.auth.digest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

/*
 * 存储框架，基于SharedPreferences封装
 *
 */
public final class SharedPrefs {

    /**
     * Returns null on failure; callers then get a NullPointerException in their inner catch and
     * fall back to their default.
     */
    private static SharedPreferences getPreferences(Context context) {
        try {
            return context.getSharedPreferences(getPrefsFileName(context), Context.MODE_PRIVATE);
        } catch (Throwable e) {
            ExceptionProcessor.processException(e);
            return null;
        }
    }

    public static int getInt2(Context context, String key, int defVal) {
        try {
            if (context == null || TextUtils.isEmpty(key)) {
                return defVal;
            }

            try {
                return getPreferences(context).getInt(key, defVal);
            } catch (Exception e) {
                e.printStackTrace();
                return defVal;
            }
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            // This outer fallback returns -1 rather than defVal.
            return -1;
        }
    }

    public static void putInt2(Context context, String key, int value) {
        try {
            if (context == null || TextUtils.isEmpty(key)) {
                return;
            }

            try {
                // commit writes synchronously; its boolean result is discarded here.
                getPreferences(context).edit().putInt(key, value).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
        }
    }

    public static long getLong2(Context context, String key, long defValue) {
        try {
            if (context == null || TextUtils.isEmpty(key)) {
                return defValue;
            }

            try {
                return getPreferences(context).getLong(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defValue;
            }
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return -1;
        }
    }

    public static boolean putLong2(Context context, String key, long value) {
        try {
            if (context == null || TextUtils.isEmpty(key)) {
                return false;
            }

            try {
                // Returns false when the commit fails, as well as for a null context, an empty key
                // or an exception.
                return getPreferences(context).edit().putLong(key, value).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return false;
        }
    }

    public static String getString2(Context context, String key, String defaultValue) {
        try {
            if (context == null || TextUtils.isEmpty(key)) {
                return defaultValue;
            }
            try {
                // A key saved with a different type makes getString throw ClassCastException,
                // which the inner catch turns into defaultValue.
                return getPreferences(context).getString(key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
            return null;
        }
    }

    public static void putString2(Context context, String key, String value) {
        try {
            if (context == null || TextUtils.isEmpty(key)) {
                return;
            }
            try {
                getPreferences(context).edit().putString(key, value).commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e3) {
            ExceptionProcessor.processException(e3);
        }
    }

    /**
     * The context is ignored; every caller gets the same file name, so all keys share one
     * namespace.
     */
    private static String getPrefsFileName(Context context) {
        return "ct_account_api_sdk";
    }
}
