/*
 * Names HTTP headers by constant, each with its wire name in key.
 */
package com.tormevex.base.util;

/**
 * HTTP header names the library sets or reads.
 */
public enum ResponseHeader {
    USER_AGENT("User-Agent");

    public final String key;

    ResponseHeader(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
