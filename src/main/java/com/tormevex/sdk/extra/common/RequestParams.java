/*
 * Collects request parameters in one static map shared across the process and copies them into a
 * name-value list for an HTTP request, each value URL-encoded as UTF-8. put ignores a null key or
 * value, so every stored value is non-null. getValue returns "" for a null or unknown key.
 */
package com.tormevex.sdk.extra.common;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	private static Map<String, String> requestInfos = new HashMap<String, String>();

	public static void put(String key, String value) {
		if (key == null || value == null)
			return;
		requestInfos.put(key, value);
	}

	public static String getValue(String key) {
		String temp = null;
		if (key != null) {
			temp = requestInfos.get(key);
			if (temp != null)
				return temp;
		}
		return "";
	}

	public static Map<String, String> getRequestInfos() {
		return requestInfos;
	}

	public static void fillRequestInfo(List<NameValuePair> params) {
		for (Map.Entry<String, String> urlEntry : requestInfos.entrySet()) {
			try {
				// An entry that fails to encode is skipped without any report.
				params.add(new BasicNameValuePair(urlEntry.getKey(), URLEncoder
						.encode(urlEntry.getValue(), "utf-8")));
			} catch (Exception e) {
			}
		}
	}

}
