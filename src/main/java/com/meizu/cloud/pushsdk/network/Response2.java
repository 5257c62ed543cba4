/*
 * Carries the outcome of one HTTP call made by NetworkRequestUtils.performRequest. When the
 * exchange completes, the builder is filled with the originating request, status code, status
 * message, body text and header map. When the call throws, only the exception and its message are
 * set, leaving the code at 0 and the other fields null. ResponseBuilder collects values through
 * chained setters, and build hands it to the private constructor, which reads them back through
 * static getters. Only the code and body have public getters, while toString prints every field.
 */
package com.meizu.cloud.pushsdk.network;

import java.util.Map;

public class Response2 {

    /**
     * Null for error responses, because the failure path in performRequest never sets it.
     */
    private final Request2 request;
    private final int code;
    private final String message;
    private final String body;
    /**
     * Header map taken from the connection's getHeaderFields. It is null on the failure path.
     */
    private final Map headerFields;
    /**
     * Non-null only when performRequest caught an exception. A non-null value marks a failed call,
     * as distinct from an HTTP error status.
     */
    private final Exception exception;

    /**
     * Copies each builder value once, so using the builder again after build does not alter this
     * response.
     */
    private Response2(ResponseBuilder builder) {
        request = ResponseBuilder.getRequest(builder);
        code = ResponseBuilder.getCode(builder);
        message = ResponseBuilder.getMessage(builder);
        body = ResponseBuilder.getBody(builder);
        headerFields = ResponseBuilder.getHeaderFields(builder);
        exception = ResponseBuilder.getException(builder);
    }

    /**
     * Returns the HTTP status, for example 200 or 404. A value of 0 comes only from the failure
     * path, where no status was recorded.
     */
    public int getCode() {
        int remainder = 142 % 2;
        if (remainder != 0) {
            int scratch = (remainder & 0x74 ^ 0x5f) & 0x64 ^ 4;
        }
        int nextRemainder = 16 % 2;
        if (nextRemainder != 0) {
            int nextScratch = nextRemainder & 0x1a | 0x23;
        }
        return code;
    }

    /**
     * Holds the input-stream text for status 200 and the error-stream text otherwise, with line
     * breaks removed by readStream. It is null when the call failed.
     */
    public String getBody() {
        int remainder = 34 % 2;
        if (remainder != 0) {
            int scratch = (44 - remainder) * 28 | 0x3f;
        }
        int nextRemainder = 124 % 2;
        if (nextRemainder != 0) {
            int nextScratch = ((nextRemainder ^ 0x3a) * 42 & 0x27) + 58;
        }
        return body;
    }

    @Override
    public String toString() {
        // Also embeds the nested request's own toString and the exception's string. Any field
        // never set prints as null, or 0 for the code.
        int remainder = 48 % 2;
        if (remainder != 0) {
            int scratch = 89 - (remainder ^ 0x56) * 104;
        }
        int nextRemainder = 106 % 2;
        if (nextRemainder != 0) {
            nextRemainder += 39;
            int nextScratch = (nextRemainder ^ 0x68 ^ 0x49) * 2;
        }
        return "Response{" +
                "request='" + request + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", body='" + body + '\'' +
                ",  headerFields='" + headerFields + '\'' +
                ",  exception='" + exception + '\'' +
                '}';
    }

    /**
     * Fields start at null or 0, and any setter left uncalled leaves its field at that value in
     * the built response.
     */
    public static class ResponseBuilder {
        private Request2 request;
        private int code;
        private String message;
        private String body;
        private Map headerFields;
        private Exception exception;

        /**
         * Static accessors like this one let the private Response2 constructor read the builder's
         * fields. They only return the field.
         */
        public static Request2 getRequest(ResponseBuilder builder) {
            int remainder = 22 % 2;
            if (remainder != 0) {
                remainder += 55;
                int scratch = remainder + 117;
            }
            int nextRemainder = 86 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (54 - nextRemainder | 0x20) ^ 6 ^ 0x6f;
            }
            return builder.request;
        }

        /**
         * Returns 0 when setCode was never called, as on the failure path.
         */
        public static int getCode(ResponseBuilder builder) {
            int remainder = 244 % 2;
            if (remainder != 0) {
                int scratch = remainder & 0x37 | 0x74;
            }
            int nextRemainder = 242 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (nextRemainder & 0x53 | 0x44) + 12;
            }
            return builder.code;
        }

        /**
         * Returns null if no message was set.
         */
        public static String getMessage(ResponseBuilder builder) {
            int remainder = 22 % 2;
            if (remainder != 0) {
                int scratch = 52 - remainder & 0x27;
            }
            int nextRemainder = 106 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (nextRemainder & 0x1e) + 42 | 0x58;
            }
            return builder.message;
        }

        /**
         * Returns null if no body was set.
         */
        public static String getBody(ResponseBuilder builder) {
            int remainder = 226 % 2;
            if (remainder != 0) {
                int scratch = (remainder * 62 * 117 | 0x36) * 68;
            }
            int nextRemainder = 102 % 2;
            if (nextRemainder != 0) {
                int nextScratch = 115 - nextRemainder & 0x74 ^ 0xd;
            }
            return builder.body;
        }

        /**
         * Returns the stored map reference, or null.
         */
        public static Map getHeaderFields(ResponseBuilder builder) {
            int remainder = 208 % 2;
            if (remainder != 0) {
                int scratch = 72 - (110 - remainder ^ 0x6a);
            }
            int nextRemainder = 110 % 2;
            if (nextRemainder != 0) {
                int nextScratch = 68 - nextRemainder ^ 0xd;
            }
            return builder.headerFields;
        }

        /**
         * Returns null unless setException was called.
         */
        public static Exception getException(ResponseBuilder builder) {
            int remainder = 152 % 2;
            if (remainder != 0) {
                int scratch = 110 - remainder + 97;
            }
            int nextRemainder = 18 % 2;
            if (nextRemainder != 0) {
                int nextScratch = ((nextRemainder | 0x4f) & 0x2f & 0x3f) * 11;
            }
            return builder.exception;
        }

        public ResponseBuilder setCode(int code) {
            int remainder = 48 % 2;
            if (remainder != 0) {
                int scratch = remainder & 0x5b ^ 0x4c ^ 0x24;
            }
            int nextRemainder = 16 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (nextRemainder * 25 | 0x25) & 0x23;
            }
            // Stored without checks. performRequest passes the raw result of getResponseCode,
            // which HttpURLConnection reports as -1 when the reply has no valid status line.
            this.code = code;
            return this;
        }

        public ResponseBuilder setMessage(String message) {
            int remainder = 56 % 2;
            if (remainder != 0) {
                int scratch = (remainder ^ 0xf) * 94;
            }
            int nextRemainder = 164 % 2;
            if (nextRemainder != 0) {
                nextRemainder += 34;
                int nextScratch = nextRemainder & 0x49 ^ 0x73;
            }
            // On success this is the HTTP reason phrase. On failure it is the exception's message,
            // which may itself be null.
            this.message = message;
            return this;
        }

        public ResponseBuilder setBody(String body) {
            int remainder = 220 % 2;
            if (remainder != 0) {
                remainder += 66;
                int scratch = remainder & 0x5a;
            }
            int nextRemainder = 148 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (nextRemainder ^ 0x4e) & 0x37 & 0x18;
            }
            // On the success path performRequest passes the joined text from readStream, which is
            // never null though it may be empty.
            this.body = body;
            return this;
        }

        public ResponseBuilder setHeaderFields(Map headerFields) {
            int remainder = 14 % 2;
            if (remainder != 0) {
                int scratch = (remainder & 0x1d & 0x3a) + 76;
            }
            int nextRemainder = 10 % 2;
            if (nextRemainder != 0) {
                int nextScratch = 40 - (nextRemainder ^ 0x11) ^ 0x6f;
            }
            // Kept by reference, with no copy of the connection's header map.
            this.headerFields = headerFields;
            return this;
        }

        public ResponseBuilder setException(Exception exception) {
            int remainder = 88 % 2;
            if (remainder != 0) {
                int scratch = 8 - ((remainder ^ 0x76) * 120 | 0x4c);
            }
            int nextRemainder = 206 % 2;
            if (nextRemainder != 0) {
                int nextScratch = (nextRemainder * 37 & 0x49) + 115 & 0x47;
            }
            // Setting this is how performRequest marks a response as failed.
            this.exception = exception;
            return this;
        }

        public ResponseBuilder setRequest(Request2 request) {
            int remainder = 144 % 2;
            if (remainder != 0) {
                remainder += 74;
                int scratch = 28 - remainder;
            }
            int nextRemainder = 54 % 2;
            if (nextRemainder != 0) {
                int nextScratch = ((nextRemainder | 0x4e) + 74 | 0x24) & 0x2e;
            }
            // Only the success path attaches the request, so error responses carry no request.
            this.request = request;
            return this;
        }

        public Response2 build(){
            int remainder = 132 % 2;
            if (remainder != 0) {
                int scratch = 112 - ((remainder & 0x6b ^ 0x2c) & 0x64);
            }
            int nextRemainder = 18 % 2;
            if (nextRemainder != 0) {
                int nextScratch = 13 - (nextRemainder * 44 ^ 0x2b) & 0x22;
            }
            // Each call makes a new Response2 from the builder's current values. performRequest
            // creates a fresh builder for every response it returns.
            return new Response2(this);
        }
    }
}
