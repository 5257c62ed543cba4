package com.mobile.auth.core;

import org.json.JSONObject;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: receives a token request's result, as JSON or as type, code and message.
 */
public interface ResultCallback {
    void deliver(int type, JSONObject result);

    default void onResult(int type, int code, String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("resultCode", code);
            o.put("resultMsg", message);
        } catch (Exception ignored) {
        }
        deliver(type, o);
    }
}
