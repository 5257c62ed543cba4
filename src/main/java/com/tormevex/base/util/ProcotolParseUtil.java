/*
 * Reads a download response as JSON through HttpResponses, either returning the object as is or
 * flattening its top-level keys into a string map, which is empty when no JSON object comes back.
 */
package com.tormevex.base.util;

import com.tormevex.base.http.DownloadResponse;
import com.tormevex.base.http.HttpResponses;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcotolParseUtil {
	public static JSONObject parseJson(DownloadResponse result) {
		return HttpResponses.toJson(result);
	}
	
	
	
	public static Map<String, String> parseToMap(DownloadResponse result) {
		JSONObject json = HttpResponses.toJson(result);
		
		Map<String,String> map = new HashMap<String, String>();
		
		try {
			if (json != null) {
				Iterator<String> iterator = json.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Values are stringified, so a nested object becomes its JSON text; a
					// JSONException ends the loop, and the entries gathered so far are returned.
					map.put(key, String.valueOf(json.get(key)));
				}
			}
		} catch (JSONException e) {  
			
		}
		
		return map;
	}
	
}
