/*
 * Small static helpers for a random hyphen-free id, a connectivity check, a permission check and
 * the app's state preferences. isNetworkAvailable calls hasPermission first and returns false
 * without querying the connectivity service when INTERNET is not granted. No method keeps state
 * between calls.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * 标识符、网络状态与权限相关的工具方法
 */
public class DeviceInfo2 {

    /**
     * 生成随机标识符
     * 
     * <p>功能：
     * 1. 生成随机UUID
     * 2. 移除UUID中的连字符
     * 3. 返回32位十六进制字符串
     * 
     * @return 随机标识符
     */
	public static String generateUuid() {
        // UUID's string form has 36 characters with four hyphens, so removing them leaves 32
        // lowercase hex digits.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        return uuid;
	}

    /**
     * 检查网络是否可用
     * 
     * <p>功能：
     * 1. 检查是否有INTERNET权限
     * 2. 检查网络管理器是否可用
     * 3. 检查网络连接是否可用
     * 
     * @param context 上下文
     * @return 是否网络可用
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        // 检查是否有网络权限
        if (!hasPermission(context, "android.permission.INTERNET")) {
            return false;
        }
        
        // 获取连接管理器
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, so a missing service counts as no network.
        if (connectivity != null) {
            // 获取网络状态信息
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network; isAvailable only reports that
            // connectivity is possible, not that a connection is established.
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否有指定权限
     * 
     * @param context 上下文
     * @param permission 权限名称
     * @return 是否有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        // A null package manager yields false, so callers treat the permission as not granted.
        return packageManager != null
                && packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

	/**
	 * 获取状态存储SharedPreferences
	 * 
	 * @param context 上下文
	 * @return SharedPreferences实例
	 */
	public static SharedPreferences getStatePreferences(Context context) {
		// Each call with any context of this app opens the same named preferences file, private to
		// the calling app.
		return context.getSharedPreferences("iflytek_collect_state",
				Context.MODE_PRIVATE);
	}
}
