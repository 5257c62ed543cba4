/*
 * Reads and writes string and long values in one SharedPreferences file named cuAuthCacheName,
 * opened with mode 0, which is Context.MODE_PRIVATE. Each method has two catch layers: an
 * Exception is logged and turned into a default value, while any other Throwable goes to
 * ExceptionProcessor. Writes use commit, so they reach storage before the method returns.
 */
package com.mobile.auth.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

/**
 * preference缓存处理工具类
 */
@SuppressLint("ApplySharedPref")
public final class PreferenceCache {
    /**
     * 从preference中获取缓存数据的值
     * @param key 缓存数据对应的key
     */
    public static Long getLong3(Context context, String key) {
        try {
            try {
                // A missing key gives 0, and so does an Exception, so callers cannot tell a stored
                // zero from a missing or failed read. Only an Error reaches the outer catch, which
                // returns null.
                return Long.valueOf(context.getSharedPreferences("cuAuthCacheName", 0).getLong(key, 0L));
            } catch (Exception e2) {
                Logger2.warn(e2.getMessage());
                return 0L;
            }
        } catch (Throwable th) {
            ExceptionProcessor.processException(th);
            return null;
        }
    }

    /**
     * 从preference中获取缓存数据的值
     * @param key 缓存数据对应的key
     */
    public static String getString3(Context context, String key) {
        try {
            try {
                // A missing key and an Exception both give an empty string; only an Error gives
                // null.
                return context.getSharedPreferences("cuAuthCacheName", 0).getString(key, "");
            } catch (Exception e) {
                Logger2.warn(e.getMessage());
                return "";
            }
        } catch (Throwable th) {
            ExceptionProcessor.processException(th);
            return null;
        }
    }

    /**
     * 存储缓存数据的值
     * @param key 缓存数据对应的key
     * @param value 缓存数据的值
     */
    public static boolean putString(Context context, String key, String value) {
        try {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("cuAuthCacheName", 0);
                // commit blocks until the write is done, and its boolean, false when the write
                // fails, is returned to the caller.
                boolean commit = sharedPreferences.edit().putString(key, value).commit();
                return commit;
            } catch (Exception e) {
                Logger2.warn(e.getMessage());
                return false;
            }
        } catch (Throwable th) {
            ExceptionProcessor.processException(th);
            return false;
        }
    }

    /**
     * 存储使用缓存数据的值(preference缓存工具)
     * @param context 上下文
     * @param key 缓存数据对应的key
     * @param value 缓存数据的值
     */
    public static void putLong(Context context, String key, Long value) {
        try {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("cuAuthCacheName", 0);
                // A null value throws on unboxing, which the inner catch logs, so nothing is
                // stored; the commit result is ignored here.
                sharedPreferences.edit().putLong(key, value.longValue()).commit();
            } catch (Exception e) {
                Logger2.warn(e.getMessage());
            }
        } catch (Throwable th) {
            ExceptionProcessor.processException(th);
        }
    }
}
