/*
 * Decodes an AdResponseData's bytes as UTF-8 text and parses it into a JSONObject, with readString
 * feeding toJsonObject. Both methods return null for null input or on any exception instead of
 * throwing.
 */
package com.tormevex.sdk.other;

import org.json.JSONObject;
import org.json.JSONTokener;

/*
	 * 把响应数据中的二进制内容转化成json对象
	 */

public final class JsonParser2 {
	public static JSONObject toJsonObject(AdResponseData adResponseData) {
		{
			int cleanup = 70 % 2;
			if (cleanup != 0) {
				cleanup = 2 | 110;
				cleanup *= 17;
			}
		}
		
		{
			int cleanup = 166 % 2;
			if (cleanup != 0) {
				cleanup = 2 | 22;
				cleanup |= 26;
				cleanup += 97;
				cleanup ^= 8;
			}
		}
		
		if (adResponseData == null)
			return null;
		try {
			
			String jsonString = readString(adResponseData);
			JSONTokener jsonParser = new JSONTokener(jsonString);
			// Text that is not a JSON object, such as an array or malformed input, throws
			// JSONException and ends in the null return.
			JSONObject jsonObject = new JSONObject(jsonParser);
			return jsonObject;
		} catch (Exception e) {

		}

		return null;
	}

	public static String readString(AdResponseData adResponseData) {
		{
			int cleanup = 216 % 2;
			if (cleanup != 0) {
				cleanup += 60;
				cleanup += 71;
			}
		}
		
		{
			int cleanup = 4 % 2;
			if (cleanup != 0) {
				cleanup = 2 | 38;
				cleanup += 41;
				cleanup *= 53;
				cleanup *= 15;
			}
		}
		
		if (adResponseData == null)
			return null;
		try {
			// A null byte array makes the String constructor throw, which is caught and yields
			// null.
			byte[] bytes = adResponseData.getBytes();
			String str = new String(bytes, "UTF-8");
			return str;
		} catch (Exception e) {

		}

		return null;
	}
}
