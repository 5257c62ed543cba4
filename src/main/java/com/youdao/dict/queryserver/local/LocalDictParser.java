/*
 * Looks up words in a dictionary index bundled with the app's assets, through a native library
 * that is loaded once when the class initializes. The index is opened lazily on the first lookup,
 * and the outcome is stored in mStatus. A lookup returns null when the library is missing or the
 * index fails to open.
 */
package com.youdao.dict.queryserver.local;

import android.content.res.AssetManager;

import com.tormevex.base.ETApplication;

import java.util.ArrayList;

public class LocalDictParser {

	public static final int OPEN_SUCCEEDED = 0;
	public static final int OPEN_FAILED = -1;
	public static final int FILE_CORRUPTED = -2;

	private static int mStatus = OPEN_FAILED;
	public static String LOCAL_DICT_DEFAULT_DIR = "dict_simple";
	public static String LOCAL_DICT_DEFAULT_INDEX_NAME = "yddict.idx";

	public static int MAX_SUGGEST_NUMBER = 20;

	/** False when the native parser is not shipped; every lookup then misses. */
	private static boolean sLoaded;

	static {
		try {
			System.loadLibrary("dictParser");
			sLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			sLoaded = false;
		}
	}

	public static ArrayList<SYDDictResult> lookUpDict(String word, int num) {
		if (!sLoaded) {
			return null;
		}
		// The status is checked again inside the lock so that only one thread opens the index. A
		// failed open keeps the status non-zero, and the next call tries again.
		if (mStatus != OPEN_SUCCEEDED) {
			synchronized (LocalDictParser.class) {
				if (mStatus != OPEN_SUCCEEDED) {
					mStatus = open(ETApplication.getContext().getAssets(), LOCAL_DICT_DEFAULT_DIR + "/" + LOCAL_DICT_DEFAULT_INDEX_NAME, LOCAL_DICT_DEFAULT_DIR);
					if (mStatus != OPEN_SUCCEEDED) {
						return null;
					}
				}
			}
		}
		return lookUp(word, num);
	}

	private static synchronized native ArrayList<SYDDictResult> lookUp(String word, int num);

	public static native void close();

	private static native int open(AssetManager am, String fileName, String rawName);

}
