package com.mobile.auth.carrier;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: a carrier request's ids (kept under the SDK's own short names): {@link #b()} the
 * request id, {@link #c()} the session id.
 */
public class b_2 {
    private final String requestId;
    private final String sessionId;

    public b_2(String requestId, String sessionId) {
        this.requestId = requestId;
        this.sessionId = sessionId;
    }

    public String b() {
        return requestId;
    }

    public String c() {
        return sessionId;
    }
}
