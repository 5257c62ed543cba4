/*
 * Static entry point that lazily creates one shared StatisticsManager and Agent, turns key/value
 * maps into JSON strings stamped with a time and a random id, and queues them on the manager.
 * Every method that sends or flushes returns silently if init has not created the manager.
 */
package com.tormevex.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.json.JSONObject;

public class Stats {
	public static final String TAG = "Stats";
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);
	public static StatisticsManager manager = null;
	public static Agent agent = null;

	/**
	 * Exceptions are swallowed, so a failed init leaves the fields null and later calls become
	 * no-ops.
	 */
	public static void init(Context context) {
		try {
			if (manager == null) {
				manager = new StatisticsManager(context, "statistics");
			}

			if (agent == null) {
				agent = new Agent(context.getApplicationContext());
			}

		} catch (Exception e) {
		}
	}

	public static void requestUpload() {
		if (manager == null) {
			return;
		}
		manager.requestUpload();
	}

	public static void flush() {
		if (manager == null) {
			return;
		}
		manager.requestFlush();

	}

	/**
	 * Writes type and value into the caller's map, so data must be non-null and mutable.
	 */
	public static void report(String action, String description, Map<String,Object> data) {

		if (manager == null) {
			return;
		}

		data.put("type", action);
		data.put("value", description);
		String jstr = buildLogJson(data);
		if (jstr != null) {
			manager.enqueueLog(jstr);
			Log.i(TAG, String.format("doStatistics ----> %s", jstr));
		}

	}

	/**
	 * An empty or null description is dropped by the Builder, so logAction("open", "") sends only
	 * action, date and lid.
	 */
	public static void logAction(String action, String description) {
		if (action == null) {
			return;
		}
		send(new Builder().add("action", action).add("msg", description).build());
	}

	public static void send(Map<String, ? extends Object> params) {

		if (manager == null) {
			return;
		}

		String jstr = buildLogJson(params);
		if (jstr != null) {
			manager.enqueueLog(jstr);
			Log.i(TAG, String.format("doStatistics ----> %s", jstr));
		}

	}

	public static class Builder {
		public Map<String, Object> params = null;

		public Builder() {
			params = new HashMap<String, Object>();
		}

		public Builder add(String key, String value) {
			return putValue(key, value);
		}

		/**
		 * Strings are kept only when non-empty and other values only when non-null, so a missing
		 * key means the value was absent.
		 */
		public final Builder putValue(String key, Object value) {
			if (value instanceof String) {
				if (!TextUtils.isEmpty((String) value)) {
					params.put(key, value);
				}
			} else {
				if (value != null) {
					params.put(key, value);
				}
			}
			return this;
		}

		public Map<String, Object> build() {
			return params;
		}

	}

	/**
	 * Skips null keys and values, then writes date and lid last so they replace any caller entries
	 * with those names. Returns null if building the JSON throws, and callers treat that as
	 * nothing to send.
	 */
	public static String buildLogJson(Map<String, ? extends Object> params) {

		JSONObject jobj = new JSONObject();
		try {

			for (Entry<String, ? extends Object> entry : params.entrySet()) {
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				jobj.put(entry.getKey(), entry.getValue());
			}
			Long date = System.currentTimeMillis();
			jobj.put("date", date);
			jobj.put("lid", UUID.randomUUID().toString());
			return jobj.toString();
		} catch (Exception e) {
		}
		return null;
	}

}
