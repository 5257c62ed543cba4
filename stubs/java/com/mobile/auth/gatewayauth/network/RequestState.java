package com.mobile.auth.gatewayauth.network;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the SDK's access key and its validity. The stand-in holds none, so no token is valid
 * and config requests are skipped.
 */
public class RequestState {
    private static final RequestState INSTANCE = new RequestState();
    private KeyResponse keyResponse;
    private long expireTime;

    public static RequestState getInstance() {
        return INSTANCE;
    }

    public boolean checkTokenValied(int type) {
        return keyResponse != null && System.currentTimeMillis() < expireTime;
    }

    public KeyResponse getKeyRespone() {
        return keyResponse;
    }

    public static class KeyResponse {
        private final String sk;

        public KeyResponse(String sk) {
            this.sk = sk;
        }

        public String getSk() {
            return sk;
        }
    }
}
