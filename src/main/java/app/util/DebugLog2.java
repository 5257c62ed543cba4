package app.util;

import android.util.Log;

/**
 * 调试日志输出，仅在开关打开时输出
 */
public class DebugLog2 {

    /** 调试模式开关 */
    public static boolean debugEnabled = false;

	/**
     * 输出调试日志
     * 
     * @param className 类名
     * @param content 日志内容
     */
	public static void logDebug(String className, String content) {
        // The static flag is read on every call, so changing it affects all later logging at once.
        if (debugEnabled) {
            // The tag is the fixed prefix plus className, for example "iData_Foo".
            Log.d("iData_" + className, content);
        }
    }
    
    /**
     * 输出警告日志
     * 
     * @param className 类名
     * @param content 日志内容
     */
    public static void logWarn(String className, String content) {
        if (debugEnabled) {
            Log.w("iData_" + className, content);
        }
    }
    
    /**
     * 输出错误日志
     * 
     * @param className 类名
     * @param content 日志内容
     */
    public static void logError(String className, String content) {
        if (debugEnabled) {
            Log.e("iData_" + className, content);
        }
    }
}
