package com.mobile.auth.gatewayauth.manager;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the request manager's types.
 */
public class RequestManager {

    /** What a carrier handler hands back. */
    public static class RequestHandler {
    }

    /** One request: its queue key and its trace id. */
    public static class RequestInfo extends VendorManager.AuthInfo {
        private final String key;

        public RequestInfo(String key, String requestId) {
            super(requestId);
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
