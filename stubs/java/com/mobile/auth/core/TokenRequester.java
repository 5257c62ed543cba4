package com.mobile.auth.core;

import android.content.Context;

import com.nirvana.tools.core.ExecutorManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: sends a token request (type 2) to the carrier gateway on a worker thread.
 */
public final class TokenRequester {
    public static Map<String, String> buildParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("packageName", context.getPackageName());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("seq", UUID.randomUUID().toString());
        return params;
    }

    public void sendRequest(Context context, int type, Object network, ResultCallback callback) {
        ExecutorManager.getInstance().scheduleFuture(new RequestTask(this, type, context.getApplicationContext(), callback, network));
    }
}
