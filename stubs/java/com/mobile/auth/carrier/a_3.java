package com.mobile.auth.carrier;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: a carrier's token answer (kept under the SDK's own short names), made by
 * {@code a_3.a()...a()}: number, protocol name and URL, token, whether it may be cached,
 * secret, extra, expiry time.
 */
public class a_3 {
    public String phoneNumber;
    public String protocolName;
    public String protocolUrl;
    public String token;
    public boolean cacheable;
    public String secret;
    public String extra;
    public long expireTime;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final a_3 r = new a_3();

        public Builder a(String phoneNumber) { r.phoneNumber = phoneNumber; return this; }
        public Builder c(String protocolName) { r.protocolName = protocolName; return this; }
        public Builder d(String protocolUrl) { r.protocolUrl = protocolUrl; return this; }
        public Builder b(String token) { r.token = token; return this; }
        public Builder a(boolean cacheable) { r.cacheable = cacheable; return this; }
        public Builder e(String secret) { r.secret = secret; return this; }
        public Builder f(String extra) { r.extra = extra; return this; }
        public Builder a(long expireTime) { r.expireTime = expireTime; return this; }

        public a_3 a() {
            return r;
        }
    }
}
