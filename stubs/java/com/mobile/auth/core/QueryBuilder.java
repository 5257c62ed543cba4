package com.mobile.auth.core;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: builds a query string.
 */
public final class QueryBuilder {
    public static String join(Map<String, String> params, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            try {
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        return sb.toString();
    }
}
