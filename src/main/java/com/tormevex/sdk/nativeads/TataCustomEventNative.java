/*
 * Parses the body found under "response_body_key" in serverExtras. It picks one JSON object, the
 * body itself or the first element of an array, and passes it to
 * TataCustomEventMultiNative.ParsedNativeAd. That object loads the ad and answers the same
 * listener. Any other shape, or a JSON error, is reported as a NativeErrorCode.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;

/**
 * Reads one ad from the response body: a JSON object, or the first object of a JSON array.
 */
public class TataCustomEventNative extends CustomEventNative {

    @Override
    public void loadNativeAd(Context context, CustomEventNativeListener listener, Map<String, Object> localExtras,
            Map<String, String> serverExtras) {
        // Missing localExtras, or a flag that is not Boolean.TRUE, count as not cached.
        boolean cached = localExtras != null
                && Boolean.TRUE.equals(localExtras.get(TataCustomEventMultiNative.NATIVE_COMMAND_ISCACHED));
        String body = serverExtras.get("response_body_key");
        try {
            // A null body is parsed as empty text, and nextValue then throws a JSONException,
            // which reports INVALID_JSON.
            Object value = new JSONTokener(body == null ? "" : body).nextValue();
            JSONObject json;
            if (value instanceof JSONArray) {
                if (((JSONArray) value).length() == 0) {
                    listener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
                    return;
                }
                // Only the first element is used; getJSONObject throws a JSONException
                // (INVALID_JSON) when that element is not an object.
                json = ((JSONArray) value).getJSONObject(0);
            } else if (value instanceof JSONObject) {
                json = (JSONObject) value;
            } else {
                listener.onNativeAdFailed(NativeErrorCode.INVALID_JSON);
                return;
            }
            // The application context is passed so the parsed ad does not keep the caller's
            // context.
            new TataCustomEventMultiNative.ParsedNativeAd(context.getApplicationContext(), json, listener, cached).load();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from building or loading the parsed ad is reported as
            // UNSPECIFIED.
            listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        } catch (JSONException e) {
            listener.onNativeAdFailed(NativeErrorCode.INVALID_JSON);
        }
    }
}
