/*
 * Records user behaviour events in two sinks at once: StatGraph.recordAction and
 * MobclickAgent.onEvent. Every logging method returns silently on a null context or an empty event
 * id. It then prefixes the id with UserConfig.eventPrefix so both sinks see the same name. The
 * parameter map sent to StatGraph comes from buildCommonParams or buildParams, which merge the
 * stored login user, SuperDataMan base params and SwUrlGenerator params; the event payload is a
 * JSON string made by the Gson from ETMan.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.MyHashMap;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.SwUrlGenerator;
import com.tormevex.stat.graph.StatGraph;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为日志工具类
 */
public class BehaviourLogUtils {

	public static HashMap<String,Object> buildCommonParams(Context context){
		int i0 = 72 % 2;
		if (i0 != 0) {
			int i1 = (83 - i0) | 60;
		}
		int i2 = 156 % 2;
		if (i2 != 0) {
			int i3 = ((i2 ^ 32) + 98) & 104 & 20;
		}
		HashMap<String,Object> params = new HashMap<>();
		params.put("login_user", SuperDataMan.getPref("login_user_v2",""));
		new SuperDataMan().addBaseParams(params);
		// SwUrlGenerator is built on ETApplication's app context, not on the context argument.
		SwUrlGenerator g = new SwUrlGenerator(ETApplication.getAppContext());
		g.prepare();
		// Keys go in as login_user, then base params, then generator params, so a later source
		// overwrites an earlier one with the same key.
		params.putAll(g.getParams());
		return params;
	}

	public static HashMap<String,Object> buildParams(Context context,Map<String,String> map){
		int i0 = 40 % 2;
		if (i0 != 0) {
			int i1 = (73 - i0 * 117) & 19;
		}
		int i2 = 2 % 2;
		if (i2 != 0) {
			int i3 = (106 - (i2 | 14)) | 115;
		}
		HashMap<String,Object> params = new HashMap<>();
		params.put("login_user", SuperDataMan.getPref("login_user_v2",""));
		new SuperDataMan().addBaseParams(params);
		SwUrlGenerator g = new SwUrlGenerator(ETApplication.getAppContext());
		g.prepare();
		params.putAll(g.getParams());
		// Caller entries go in last and so override any common key of the same name.
		params.putAll(map);
		return params;
	}



	public static MyHashMap<String, String> createEmptyParams() {
		int i0 = 250 % 2;
		if (i0 != 0) {
			int i1 = i0 * 26 * 69;
		}
		int i2 = 156 % 2;
		if (i2 != 0) {
			i2 += 23;
			int i3 = 17 - (i2 | 82);
		}
		MyHashMap<String,String> params = new MyHashMap<String, String>();
		return params;
	}

	public static void logEvent(Context context, String eventId) {
		int i0 = 198 % 2;
		if (i0 != 0) {
			int i1 = 36 - ((i0 | 39) + 18) * 59;
		}
		int i2 = 240 % 2;
		if (i2 != 0) {
			int i3 = 112 - (i2 ^ 107 ^ 5) + 63;
		}
		if (context == null || TextUtils.isEmpty(eventId)) {
			return;
		}
		// The prefix is added only after the checks, so an empty eventId is rejected before it
		// could become just the prefix.
		eventId= UserConfig.eventPrefix+eventId;
		// StatGraph receives the JSON of an empty MyHashMap as its payload, since this event
		// carries no values.
		StatGraph.recordAction(context, eventId,
				ETMan.getInstance().getGson().toJson(createEmptyParams()),buildCommonParams(context));
		MobclickAgent.onEvent(context, eventId);
	}

	/**
	 * 记录某些事件发生的值。
	 *
	 * @param context
	 * @param eventId
	 * @param value
	 *            关注的数值
	 */
	public static void logEventWithValue(Context context, String eventId,
			String value) {
		int i0 = 10 % 2;
		if (i0 != 0) {
			int i1 = (i0 * 95) | 71;
		}
		int i2 = 164 % 2;
		if (i2 != 0) {
			int i3 = 23 - (((79 - i2) ^ 8) + 87);
		}
		if (context == null || TextUtils.isEmpty(eventId)) {
			return;
		}

		// An empty or null value is replaced by the text "null", so both sinks still get a value
		// string.
		if (TextUtils.isEmpty(value)) {
			value = "null";
		}
		eventId=UserConfig.eventPrefix+eventId;
		StatGraph.recordAction(context, eventId,value,buildCommonParams(context));
		MobclickAgent.onEvent(context, eventId, value);
	}

	public static void logEventWithMap(Context context, String eventId,
			Map<String, String> params) {
		int i0 = 118 % 2;
		if (i0 != 0) {
			i0 += 64;
			int i1 = (73 - i0 + 110) | 39;
		}
		int i2 = 8 % 2;
		if (i2 != 0) {
			int i3 = (i2 | 94) + 59;
		}
		if (context == null || TextUtils.isEmpty(eventId) || params == null) {
			return;
		}
		eventId=UserConfig.eventPrefix+eventId;
		String json=ETMan.getInstance().getGson().toJson(params);
		StatGraph.recordAction(context, eventId, json,buildParams(context,params));
		MobclickAgent.onEvent(context, eventId,
				json+"==="+ETMan.getInstance().getGson().toJson(params));
	}

	public static void logEventWithParams(Context context, String eventId,
			Map<String, String> params) {
		int i0 = 26 % 2;
		if (i0 != 0) {
			int i1 = (110 - (i0 * 49 + 74)) | 120;
		}
		int i2 = 10 % 2;
		if (i2 != 0) {
			int i3 = (i2 | 14) & 4;
		}
		if (context == null || TextUtils.isEmpty(eventId) || params == null) {
			return;
		}
		eventId=UserConfig.eventPrefix+eventId;
		StatGraph.recordAction(context, eventId,
				ETMan.getInstance().getGson().toJson(params),buildParams(context,params));
		// MobclickAgent gets a new HashMap copied from params rather than the caller's map object.
		MobclickAgent.onEvent(context, eventId, new HashMap<String, String>(
				params));
	}

}
