package com.mobile.auth.digest;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: a text's UTF-8 bytes.
 */
public final class ByteConverter {
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
