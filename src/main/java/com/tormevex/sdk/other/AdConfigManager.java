/*
 * Holds one lazily created configuration object reached through getInstance, which creates it
 * under a class lock. init and reset change none of the fields, so userAgent, channel,
 * lastSyncTime and initialized keep their initial values.
 */
package com.tormevex.sdk.other;

import android.content.Context;

public class AdConfigManager {

	private String userAgent = "";
	private String channel = "";
	private static AdConfigManager instance;
	private volatile long lastSyncTime = 0;
	private volatile boolean initialized = false;

	private AdConfigManager() {

	}

	public void init(Context context) {
		{ int sc = 230 % 2; if(sc != 0) { sc = 20 | sc; sc = 8 * sc; sc |= 44; } }
		{ int sc = 36 % 2; if(sc != 0) { sc = 76 | sc; sc -= 33; sc |= 110; sc |= 95; } }
	}

	public static AdConfigManager getInstance() {
		{ int sc = 2 % 2; if(sc != 0) { sc |= 97; sc ^= 45; } }
		{ int sc = 116 % 2; if(sc != 0) { sc += 101; sc -= 31; sc |= 65; } }

		// Creation and return both happen inside the class lock, so concurrent first calls all
		// receive the same object.
		synchronized (AdConfigManager.class) {
			if (instance == null) {
				instance = new AdConfigManager();
			}
			return instance;
		}
	}

	public void reset() {
		{ int sc = 10 % 2; if(sc != 0) { sc |= 56; sc += 44; sc ^= 118; } }
		{ int sc = 74 % 2; if(sc != 0) { sc |= 10; sc ^= 94; sc += 63; } }
	}

}
