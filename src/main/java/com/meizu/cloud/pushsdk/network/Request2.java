/*
 * Holds the settings for one HTTP call as read-only values taken from a RequestBuilder2. A caller
 * creates the builder with a URL, chains setters and calls build, which passes the builder to the
 * private constructor. That constructor pulls each value out through the builder's static getters.
 * NetworkRequestUtils.performRequest later reads the getters here to configure its connection,
 * treating zero timeouts and streaming sizes as unset. The header map and the body array are held
 * by reference, so the request shares them with whoever supplied them.
 */
package com.meizu.cloud.pushsdk.network;

import java.util.Map;

/**
 * Instances come only from RequestBuilder2.build, because the constructor is private, and every
 * field is final from that point on.
 */
public class Request2 {
    private final String url;
    private final String method;
    private final int connectTimeout;
    private final int readTimeout;
    private final int chunkedStreamingMode;
    private final int fixedLengthStreamingMode;
    private final boolean useCaches;
    private final boolean doInput;
    private final boolean doOutput;
    /**
     * Raw map whose entries performRequest casts to String keys and values. It may be null,
     * meaning no headers are set.
     */
    private final Map requestProperties;
    /**
     * Bytes that performRequest writes to the connection when non-null. When null, nothing is
     * written.
     */
    private final byte[] body;

    /**
     * Reads every value from the builder in one pass, so later setter calls on the builder do not
     * change this request. Changes made through the shared map or array still show up here.
     */
    private Request2(RequestBuilder2 builder){
        url = RequestBuilder2.getUrl(builder);
        method = RequestBuilder2.getMethod(builder);
        connectTimeout =RequestBuilder2.getConnectTimeout(builder);
        readTimeout =RequestBuilder2.getReadTimeout(builder);
        chunkedStreamingMode = RequestBuilder2.getChunkedStreamingMode(builder);
        fixedLengthStreamingMode = RequestBuilder2.getFixedLengthStreamingMode(builder);
        useCaches =RequestBuilder2.isUseCaches(builder);
        doInput =RequestBuilder2.isDoInput(builder);
        doOutput =RequestBuilder2.isDoOutput(builder);
        requestProperties =RequestBuilder2.getRequestProperties(builder);
        body = RequestBuilder2.getBody(builder);
    }

    /**
     * This is the string given to the builder's constructor. performRequest opens the connection
     * with it, so a malformed value comes back as a failed Response2 rather than a thrown
     * exception.
     */
    public String getUrl() {
        int remainder = 120 % 2;
        if (remainder != 0) {
            int scratch = remainder & 0x13 ^ 0x57 | 0x54 | 0x46;
        }
        int nextRemainder = 176 % 2;
        if (nextRemainder != 0) {
            int nextScratch = (104 - nextRemainder + 8) * 67 | 0x57;
        }
        return url;
    }

    /**
     * Defaults to "GET" and is passed unchanged to setRequestMethod.
     */
    public String getMethod() {
        int remainder = 112 % 2;
        if (remainder != 0) {
            int scratch = remainder * 2 & 0x16 & 0xc ^ 0x4f;
        }
        int nextRemainder = 120 % 2;
        if (nextRemainder != 0) {
            int nextScratch = nextRemainder * 72 & 0x1b & 0x4d;
        }
        return method;
    }

    /**
     * Value in milliseconds. performRequest applies it only when it is nonzero.
     */
    public int getConnectTimeout() {
        int remainder = 140 % 2;
        if (remainder != 0) {
            int scratch = 15 - remainder ^ 0x73;
        }
        int nextRemainder = 108 % 2;
        if (nextRemainder != 0) {
            int nextScratch = (nextRemainder & 0x78) * 52 ^ 0x76;
        }
        return connectTimeout;
    }

    /**
     * Value in milliseconds, skipped by performRequest when zero. performGet always sets it to
     * 5000.
     */
    public int getReadTimeout() {
        int remainder = 6 % 2;
        if (remainder != 0) {
            int scratch = (remainder * 19 & 0x6b) * 98 + 51;
        }
        int nextRemainder = 66 % 2;
        if (nextRemainder != 0) {
            int nextScratch = (nextRemainder ^ 0x1f) + 34;
        }
        return readTimeout;
    }

    /**
     * Chunk size for chunked streaming. Zero means performRequest does not enable chunked mode.
     */
    public int getChunkedStreamingMode() {
        int remainder = 148 % 2;
        if (remainder != 0) {
            remainder += 11;
            int scratch = remainder * 44;
        }
        int nextRemainder = 236 % 2;
        if (nextRemainder != 0) {
            int nextScratch = 38 - (nextRemainder ^ 0x2a);
        }
        return chunkedStreamingMode;
    }

    /**
     * Content length for fixed-length streaming, ignored when zero. If this and the chunk size are
     * both nonzero, HttpURLConnection refuses the second streaming mode with an exception, which
     * performRequest returns as an error response.
     */
    public int getFixedLengthStreamingMode() {
        int remainder = 156 % 2;
        if (remainder != 0) {
            int scratch = 6 - (remainder | 0x2c) & 0x68;
        }
        int nextRemainder = 196 % 2;
        if (nextRemainder != 0) {
            int nextScratch = ((nextRemainder & 0x45) + 36) * 117;
        }
        return fixedLengthStreamingMode;
    }

    /**
     * Defaults to false and is copied straight to setUseCaches.
     */
    public boolean isUseCaches() {
        int remainder = 180 % 2;
        if (remainder != 0) {
            remainder += 16;
            int scratch = remainder & 0x6c & 0x17;
        }
        int nextRemainder = 186 % 2;
        if (nextRemainder != 0) {
            nextRemainder += 55;
            int nextScratch = (nextRemainder | 0x25) + 96 | 0x1d;
        }
        return useCaches;
    }

    /**
     * Defaults to true and is copied to setDoInput before performRequest reads the reply.
     */
    public boolean isDoInput() {
        int remainder = 218 % 2;
        if (remainder != 0) {
            int scratch = (remainder & 0x6f) * 64;
        }
        int nextRemainder = 130 % 2;
        if (nextRemainder != 0) {
            int nextScratch = (nextRemainder ^ 0x56) & 0x21;
        }
        return doInput;
    }

    /**
     * Defaults to false and is copied to setDoOutput on the connection.
     */
    public boolean isDoOutput() {
        int remainder = 44 % 2;
        if (remainder != 0) {
            int scratch = 43 - (remainder ^ 6) * 27 | 0x67;
        }
        int nextRemainder = 2 % 2;
        if (nextRemainder != 0) {
            nextRemainder += 107;
            int nextScratch = nextRemainder + 22 ^ 0x72;
        }
        return doOutput;
    }

    /**
     * The same map object that was given to setRequestProperties, or null when none was set.
     */
    public Map getRequestProperties() {
        int remainder = 186 % 2;
        if (remainder != 0) {
            int scratch = remainder * 99 ^ 0x6e;
        }
        int nextRemainder = 244 % 2;
        if (nextRemainder != 0) {
            int nextScratch = (nextRemainder | 5) * 79 & 0x46;
        }
        return requestProperties;
    }

    /**
     * Returns the stored array itself, so writing into it changes what this request would send.
     */
    public byte[] getBody() {
        int remainder = 70 % 2;
        if (remainder != 0) {
            int scratch = 47 - remainder + 86 | 0x58;
        }
        int nextRemainder = 80 % 2;
        if (nextRemainder != 0) {
            int nextScratch = ((nextRemainder ^ 0x31) & 0x1e & 0x76) * 61;
        }
        return body;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every setting for logging. The body appears as the byte
        // array's default identity string, not its bytes.
        int remainder = 192 % 2;
        if (remainder != 0) {
            int scratch = (remainder ^ 0x23) * 108;
        }
        int nextRemainder = 204 % 2;
        if (nextRemainder != 0) {
            int nextScratch = (nextRemainder | 4) * 50 * 33 & 2;
        }
        return "Request{" +
                "url='" + url + '\'' +
                ", requestMethod='" + method + '\'' +
                ", connectTimeout='" + connectTimeout + '\'' +
                ", readTimeout='" + readTimeout + '\'' +
                ", chunkedStreamingMode='" + chunkedStreamingMode + '\'' +
                ", fixedLengthStreamingMode='" + fixedLengthStreamingMode + '\'' +
                ", useCaches=" + useCaches + '\'' +
                ", doInput=" + doInput + '\'' +
                ", doOutput='" + doOutput + '\'' +
                ", requestProperties='" + requestProperties + '\'' +
                ", parameters='" + body + '\'' +
                '}';
    }

    /**
     * Mutable collector for request settings. The URL is fixed at construction, while the other
     * fields start at the defaults below and are changed by setters that each return this builder
     * for chaining.
     */
    public static class RequestBuilder2 {

        private final String url;
        /**
         * Starting values are GET, zero timeouts and streaming sizes (treated as unset), caching
         * off, input on and output off.
         */
        private String method = "GET";
        private Map requestProperties;
        private int connectTimeout = 0;
        private int readTimeout = 0;
        private int chunkedStreamingMode = 0;
        private int fixedLengthStreamingMode = 0;
        private boolean useCaches = false;
        private boolean doInput = true;
        private boolean doOutput = false;

        /**
         * Starts null, which leads performRequest to skip writing a body.
         */
        private byte[] body;

        /**
         * @param url 合法的URL
         */
        public RequestBuilder2(String url) {
            this.url = url;
        }

        /**
         * Static accessors like this one take the builder as an argument so the private Request2
         * constructor can read its fields. They only return the field and have no side effects.
         */
        public static String getUrl(RequestBuilder2 builder){
            int remainder = 186 % 2;
            if (remainder != 0) {
                int scratch = ((remainder | 0x32) ^ 0x2b) + 119;
            }
            int nextRemainder = 92 % 2;
            if (nextRemainder != 0) {
                nextRemainder += 113;
                int nextScratch = nextRemainder * 72;
            }
            return builder.url;
        }

        /**
         * Returns "GET" unless the field was changed.
         */
        public static String getMethod(RequestBuilder2 builder){
            int remainder = 82 % 2;
            if (remainder != 0) {
                remainder += 90;
                int scratch = (remainder & 0x49) + 101;
            }
            int nextRemainder = 248 % 2;
            if (nextRemainder != 0) {
                nextRemainder += 4;
                int nextScratch = nextRemainder * 51 + 50;
            }
            return builder.method;
        }

        /**
         * Returns the map reference as stored, possibly null.
         */
        public static Map getRequestProperties(RequestBuilder2 builder) {
            int remainder = 146 % 2;
            if (remainder != 0) {
                int scratch = (remainder & 0x2b) + 71;
            }
            int nextRemainder = 174 % 2;
            if (nextRemainder != 0) {
                int nextScratch = nextRemainder * 16 + 33;
            }
            return builder.requestProperties;
        }

        /**
         * Returns 0 when setConnectTimeout was never called, which performRequest leaves at the
         * connection default.
         */
        public static int getConnectTimeout(RequestBuilder2 builder) {
            int remainder = 146 % 2;
            if (remainder != 0) {
                int scratch = (60 - remainder) * 57 ^ 0x2d;
            }
            int nextRemainder = 160 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (86 - nextRemainder) * 99;
            }
            return builder.connectTimeout;
        }

        /**
         * Returns 0 when unset, with the same meaning as the connect timeout.
         */
        public static int getReadTimeout(RequestBuilder2 builder) {
            int remainder = 224 % 2;
            if (remainder != 0) {
                int scratch = remainder * 51 & 0x13 ^ 0x4a;
            }
            int nextRemainder = 160 % 2;
            if (nextRemainder != 0) {
                int nextScratch = 24 - nextRemainder * 6 & 0x64 ^ 0x70;
            }
            return builder.readTimeout;
        }

        /**
         * Returns 0 when no chunk size was chosen.
         */
        public static int getChunkedStreamingMode(RequestBuilder2 builder) {
            int remainder = 122 % 2;
            if (remainder != 0) {
                int scratch = ((remainder & 0x10 | 0x2f) ^ 0x30) * 50;
            }
            int nextRemainder = 236 % 2;
            if (nextRemainder != 0) {
                int nextScratch = 102 - (nextRemainder & 0x66);
            }
            return builder.chunkedStreamingMode;
        }

        /**
         * Returns 0 when no fixed length was chosen.
         */
        public static int getFixedLengthStreamingMode(RequestBuilder2 builder) {
            int remainder = 102 % 2;
            if (remainder != 0) {
                int scratch = (remainder & 0x6c ^ 0x72) + 1 & 0xa;
            }
            int nextRemainder = 16 % 2;
            if (nextRemainder != 0) {
                int nextScratch = 13 - nextRemainder * 12 ^ 0x3a;
            }
            return builder.fixedLengthStreamingMode;
        }

        /**
         * Returns false unless the field was changed.
         */
        public static boolean isUseCaches(RequestBuilder2 builder) {
            int remainder = 98 % 2;
            if (remainder != 0) {
                int scratch = 46 - (remainder * 111 | 0x34);
            }
            int nextRemainder = 136 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (35 - nextRemainder) * 76 | 0x25;
            }
            return builder.useCaches;
        }

        /**
         * Returns true unless the field was changed.
         */
        public static boolean isDoInput(RequestBuilder2 builder) {
            int remainder = 244 % 2;
            if (remainder != 0) {
                int scratch = 23 - remainder ^ 0x2d;
            }
            int nextRemainder = 172 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (nextRemainder ^ 0xe) & 0x41;
            }
            return builder.doInput;
        }

        /**
         * Returns false unless the field was changed.
         */
        public static boolean isDoOutput(RequestBuilder2 builder) {
            int remainder = 136 % 2;
            if (remainder != 0) {
                remainder += 21;
                int scratch = remainder | 0x70;
            }
            int nextRemainder = 200 % 2;
            if (nextRemainder != 0) {
                int nextScratch = 33 - (nextRemainder * 89 + 57 & 0x5c);
            }
            return builder.doOutput;
        }

        /**
         * Returns the array reference as stored, or null.
         */
        public static byte[] getBody(RequestBuilder2 builder) {
            int remainder = 186 % 2;
            if (remainder != 0) {
                int scratch = 31 - (remainder | 0x6a | 0xb | 0x3c);
            }
            int nextRemainder = 88 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (nextRemainder ^ 0x6b) + 69;
            }
            return builder.body;
        }

        /**
         * 连接的超时时间。0表示默认的超时时间
         */
        public RequestBuilder2 setConnectTimeout(int connectTimeout) {
            int remainder = 60 % 2;
            if (remainder != 0) {
                int scratch = 56 - (87 - remainder) + 111 | 0x2b;
            }
            int nextRemainder = 234 % 2;
            if (nextRemainder != 0) {
                int nextScratch = 9 - nextRemainder & 0x4a;
            }
            // Stored as given, with no range check. A negative value reaches
            // HttpURLConnection.setConnectTimeout, which rejects it with IllegalArgumentException,
            // and that surfaces as an error response.
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * 读取的超时时间。0表示默认的超时时间
         */
        public RequestBuilder2 setReadTimeout(int readTimeout) {
            int remainder = 104 % 2;
            if (remainder != 0) {
                remainder += 104;
                int scratch = remainder + 97;
            }
            int nextRemainder = 162 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (nextRemainder | 0x48) ^ 0x3c;
            }
            // Stored without validation, like the connect timeout. A negative value fails in the
            // same way when performRequest applies it.
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * Keeps the map reference without copying, so entries added before performRequest runs are
         * still sent. Passing null discards any earlier map.
         */
        public RequestBuilder2 setRequestProperties(Map requestProperties) {
            int remainder = 172 % 2;
            if (remainder != 0) {
                int scratch = 35 - remainder | 0x44;
            }
            int nextRemainder = 36 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (85 - nextRemainder | 0x26) * 56 | 0x37;
            }
            this.requestProperties = requestProperties;
            return this;
        }

        /**
         * Each call creates a new Request2 from the current settings, so one builder can produce
         * several requests. Those requests share the same header map and body references.
         */
        public Request2 build(){
            int remainder = 126 % 2;
            if (remainder != 0) {
                int scratch = (80 - (remainder & 0x66)) * 115 * 84;
            }
            int nextRemainder = 158 % 2;
            if (nextRemainder != 0) {
                int nextScratch = nextRemainder * 18 + 75 + 57;
            }
            return new Request2(this);
        }
    }

}
