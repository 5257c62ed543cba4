package com.mobile.auth.gatewayauth.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the carrier handlers by key ("cm_zyhl", "cm_ntyd", ...).
 */
public class RequestHandlerManager {
    private final Map<String, RequestHandler> handlers = new HashMap<>();
    private boolean useAlternate;

    public synchronized RequestHandler getHandler(String key) {
        RequestHandler h = handlers.get(key);
        if (h == null) {
            h = new RequestHandler(key);
            handlers.put(key, h);
        }
        return h;
    }

    public boolean shouldUseAlternate() {
        return useAlternate;
    }
}
