/*
 * Keeps playback positions in a static in-memory map keyed by video_pos_ plus the URL's
 * ApkNameUtil name; saving again under the same name overwrites the old position.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VideoPositionStore {

	static Map<String, Integer> positionMap = new HashMap<String, Integer>();
	
	private static String positionKey(String url) {
		return "video_pos_" + ApkNameUtil.getApkName(url);
	}
	
	public static void savePosition(Context context, String url, int pos) {
		positionMap.put(positionKey(url), pos);
	}

}
