/*
 * Static helpers that read and write String and long values in one private SharedPreferences file,
 * each call fetching that file through getPreferences. Writes use commit, so they reach disk
 * before returning and block the calling thread. Reads return the supplied default when the key is
 * absent.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {

	public static void putString(Context context, String key, String value) {
		{
			int cleanup = 172 % 2;
			if (cleanup != 0) {
				cleanup = 33 - cleanup;
				cleanup |= 38;
				cleanup = 50 - cleanup;
				cleanup += 76;
			}
		}
		
		{
			int cleanup = 228 % 2;
			if (cleanup != 0) {
				cleanup *= 88;
				cleanup = 49 | cleanup;
				cleanup ^= 98;
			}
		}
		
		
		SharedPreferences preferences = getPreferences(context);
		// commit's boolean result is discarded, so callers cannot tell whether the write
		// succeeded.
		preferences.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String value) {
		{
			int cleanup = 36 % 2;
			if (cleanup != 0) {
				cleanup = 60 & cleanup;
				cleanup = cleanup & 74;
				cleanup ^= 40;
			}
		}
		
		{
			int cleanup = 112 % 2;
			if (cleanup != 0) {
				cleanup = 40 ^ cleanup;
				cleanup = 105 - cleanup;
				cleanup ^= 26;
				cleanup |= 17;
			}
		}
		
		
		SharedPreferences preferences = getPreferences(context);
		// A key that was stored with a different type makes getString throw ClassCastException.
		return preferences.getString(key, value);
	}

	public static long getLong(Context context, String key, long value) {
		{
			int cleanup = 226 % 2;
			if (cleanup != 0) {
				cleanup = 62 & cleanup;
				cleanup ^= 47;
				cleanup |= 45;
			}
		}
		
		{
			int cleanup = 76 % 2;
			if (cleanup != 0) {
				cleanup *= 90;
				cleanup += 110;
				cleanup &= 73;
				cleanup ^= 79;
			}
		}
		
		
		SharedPreferences preferences = getPreferences(context);
		return preferences.getLong(key, value);
	}

	public static void putLong(Context context, String key, Long value) {
		{
			int cleanup = 104 % 2;
			if (cleanup != 0) {
				cleanup = 94 - cleanup;
				cleanup *= 84;
				cleanup = 56 - cleanup;
				cleanup |= 84;
			}
		}
		
		{
			int cleanup = 124 % 2;
			if (cleanup != 0) {
				cleanup = 26 | cleanup;
				cleanup &= 68;
				cleanup ^= 67;
			}
		}
		
		
		SharedPreferences preferences = getPreferences(context);
		// The Long argument is unboxed here, so passing null throws NullPointerException.
		preferences.edit().putLong(key, value).commit();
	}

	public static SharedPreferences getPreferences(Context context) {
		{
			int cleanup = 152 % 2;
			if (cleanup != 0) {
				cleanup *= 42;
				cleanup *= 39;
			}
		}
		
		{
			int cleanup = 106 % 2;
			if (cleanup != 0) {
				cleanup = 47 | cleanup;
				cleanup *= 86;
				cleanup &= 64;
				cleanup &= 79;
			}
		}
		
		// MODE_PRIVATE limits the file to this app; all helpers must use this same name to see
		// each other's values.
		return context.getSharedPreferences("shareadsdk", Context.MODE_PRIVATE);
	}

}
