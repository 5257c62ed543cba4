/*
 * Keeps one process-wide copy of the device info JSON from ConfigProvider and reloads it when it
 * is missing or older than one second. Any exception is passed to ExceptionProcessor, and the
 * caller then gets null instead of the cached value.
 */
package com.mobile.auth.info;

import android.content.Context;

import com.mobile.auth.core.ConfigProvider;
import com.mobile.auth.gatewayauth.ExceptionProcessor;

import org.json.JSONObject;

/**
 * 设备信息缓存
 */
public class DeviceInfoCache {
    /**
     * 缓存的信息
     */
    private static volatile JSONObject cachedInfo;

    /**
     * 缓存刷新时间
     */
    private static volatile long cacheTime;


    /**
     * 获取缓存的设备信息
     */
    public static JSONObject getCachedInfo(Context context){
        // Locking on the class lets concurrent callers share one fetch rather than each calling
        // getDeviceInfo. cacheTime starts at 0, so the first call always reloads; for example, a
        // call 1200 ms after the last reload fetches again, while one at 800 ms gets the same
        // object back.
        synchronized (DeviceInfoCache.class) {
            try {
                long currTime = System.currentTimeMillis();
                //缓存1秒钟
                if (currTime - cacheTime > 1000 || cachedInfo == null) {
                    cachedInfo = ConfigProvider.getInstance(context).getDeviceInfo(context);
                    // The time is taken after the fetch returns, so the one-second window starts
                    // when loading finishes, not when it began.
                    cacheTime = System.currentTimeMillis();
                }
                return cachedInfo;
            } catch (Throwable e) {
                try {
                    ExceptionProcessor.processException(e);
                    return null;
                } catch (Throwable e1) {
                    ExceptionProcessor.processException(e1);
                    return null;
                }
            }
        }
    }
}
