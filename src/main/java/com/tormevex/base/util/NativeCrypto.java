package com.tormevex.base.util;

import android.content.Context;
import android.util.Log;

/**
 * 原生加解密桥接类
 */
public final class NativeCrypto {

    private NativeCrypto() {
    }

    /**
     * Written once by the static block. While false, every public method returns its fallback and
     * never calls native code.
     */
    private static boolean sLoaded;

    static {
        // Throwable is caught because a failed load raises UnsatisfiedLinkError, which is an
        // Error, not an Exception.
        try {
            System.loadLibrary("subcrypto");
            sLoaded = true;
        } catch (Throwable t) {
            sLoaded = false;
        }
    }

    /**
     * 安全解密：自动校验 context 与 sLoaded，失败时返回原文
     *
     * @param context 应用 Context，内部会自动转为 ApplicationContext，不持有 Activity 引用
     * @param input   待解密字符串
     * @return 解密结果，解密失败或未加载时返回原文
     */
    public static String decrypt(Context context, String input) {
        // Null or empty input comes back unchanged without a native call.
        if (input == null || input.length() == 0) {
            return input;
        }
        if (!sLoaded || context == null) {
            return input;
        }
        try {
            // Only the application context reaches native code, so no Activity is passed in.
            String result = nativeDecrypt(context.getApplicationContext(), input);
            // A null result or any throwable yields the input unchanged. Callers cannot tell a
            // failed decrypt from the return value alone.
            return result != null ? result : input;
        } catch (Throwable t) {
            return input;
        }
    }

    /**
     * 安全签名：自动校验 context 与 sLoaded，失败时返回空字符串
     *
     * @param context 应用 Context，内部会自动转为 ApplicationContext，不持有 Activity 引用
     * @param input   待签名字符串
     * @return 签名结果，加载失败或签名异常时返回空字符串
     */
    public static String sign(Context context, String input) {
        // Unlike decrypt, sign reports every failure, including null or empty input, as "".
        if (input == null || input.length() == 0) {
            return "";
        }
        if (!sLoaded || context == null) {
            return "";
        }
        try {
            String result = nativeSign(context.getApplicationContext(), input);
            return result != null ? result : "";
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * 安全获取 DES Key：自动校验 context 与 sLoaded，失败时返回空字符串
     *
     * @param context 应用 Context，内部会自动转为 ApplicationContext，不持有 Activity 引用
     * @return DES Key，加载失败时返回空字符串
     */
    public static String getDesKey(Context context) {
        if (!sLoaded || context == null) {
            return "";
        }
        try {
            String key = nativeGetDesKey(context.getApplicationContext());
            return key != null ? key : "";
        } catch (Throwable t) {
            // This is the only method here that logs its failure.
            Log.e("NativeCrypto", "getDesKey error", t);
            return "";
        }
    }

    /**
     * 安全获取 VideoKey：自动校验 context 与 sLoaded，失败时返回 null
     *
     * @param context 应用 Context，内部会自动转为 ApplicationContext，不持有 Activity 引用
     * @return VideoKey 字节数组，加载失败时返回 null
     */
    public static byte[] getVideoKey(Context context) {
        // Returns null rather than an empty array, so callers must null-check.
        if (!sLoaded || context == null) {
            return null;
        }
        try {
            return nativeGetVideoKey(context.getApplicationContext());
        } catch (Throwable t) {
            return null;
        }
    }

    // -------------------------------------------------------------------------
    // Native 方法：参数统一为 ApplicationContext
    // -------------------------------------------------------------------------

    private static native String nativeDecrypt(Context applicationContext, String input);

    private static native String nativeSign(Context applicationContext, String input);

    private static native String nativeGetDesKey(Context applicationContext);

    private static native byte[] nativeGetVideoKey(Context applicationContext);
}
