/*
 * Declares native methods that each return a string for a Context, and getEmptyKey, which returns
 * an empty string.
 */
package com.tormevex.base;

import android.content.Context;

public class KeyUtils {
	
	public static String getEmptyKey(){
		return "";
	}
	
	/**
	 * These throw UnsatisfiedLinkError if their native library has not been loaded before the
	 * call.
	 */
	public static native String getSignStrFromJNI(Context context);
	public static native String getAesKeyFromJNI(Context context);
	public static native String getAesIvFromJNI(Context context);
	public static native String getCourseStrFromJNI(Context context);
	public static native String getDefaultStrFromJNI(Context context);
}
