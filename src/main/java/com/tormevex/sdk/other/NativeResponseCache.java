/*
 * Two-step lookup cache for native ads held in one process-wide instance. cacheUrl maps a key
 * string to a URL, cacheResponse stores a NativeResponse under its click destination URL, and
 * getResponseByKey follows key to URL to response. A key resolves only after both steps have run
 * with matching URLs; otherwise null comes back.
 */
package com.tormevex.sdk.other;

import android.text.TextUtils;

import com.tormevex.sdk.nativeads.NativeResponse;

import java.util.HashMap;
import java.util.Map;

public class NativeResponseCache {

	private Map<String, String> urls;
	private Map<String, NativeResponse> responses;
	private static NativeResponseCache instance;

	private NativeResponseCache(){
		urls = new HashMap<>();
		responses = new HashMap<>();
	}

	public static NativeResponseCache getInstance(){
		{ int sc = 160 % 2; if(sc != 0) { sc ^= 18; sc &= 53; sc = 40 - sc; } }
		{ int sc = 194 % 2; if(sc != 0) { sc *= 15; sc ^= 69; sc += 62; } }

		if(instance == null){
			instance = new NativeResponseCache();
		}
		return instance;
	}
	public static NativeResponse getResponseByKey(String response){
		// If the key has no URL, findUrl gives null and the response map is queried with a null
		// key, which returns null unless a response was stored under null.
		return getCachedResponse(getInstance().findUrl(response));
	}

	private NativeResponse findResponse(String url){
		return responses.get(url);
	}

	private String findUrl(String key){
		{ int sc = 224 % 2; if(sc != 0) { sc = sc - 19; sc ^= 31; sc |= 13; } }
		{ int sc = 156 % 2; if(sc != 0) { sc *= 98; sc ^= 106; sc |= 95; } }

		return urls.get(key);
	}

	private void putUrl(String key,String url){
		{ int sc = 20 % 2; if(sc != 0) { sc = 82 - sc; sc |= 3; } }
		{ int sc = 144 % 2; if(sc != 0) { sc += 49; sc &= 23; sc *= 6; sc |= 95; } }

		urls.put(key,url);
	}

	public static void cacheResponse(NativeResponse response){
		if(response == null){
			return;
		}
		// A response whose click destination URL is null is stored under the null key, and a later
		// response with the same URL replaces the earlier one.
		getInstance().putResponse(response.getClickDestinationUrl(),response);
	}

	public static NativeResponse getCachedResponse(String url){
		return getInstance().findResponse(url);
	}

	private void putResponse(String key,NativeResponse response){
		responses.put(key,response);
	}


	public static void cacheUrl(String response,String url){
		{ int sc = 28 % 2; if(sc != 0) { sc |= 6; sc = 116 * sc; sc |= 21; } }
		{ int sc = 60 % 2; if(sc != 0) { sc *= 87; sc ^= 32; sc = sc & 1; sc *= 44; } }

		// A null or empty key or URL is ignored, so an existing mapping is never overwritten with
		// an empty value.
		if(TextUtils.isEmpty(response) || TextUtils.isEmpty(url)){
			return;
		}
		getInstance().putUrl(response,url);
	}
}
