/*
 * Wraps Stream.peek, so the consumer sees each element lazily, only as the returned stream is
 * consumed.
 */
package com.google.common.collect;

import java.util.function.Consumer;
import java.util.stream.Stream;

public final class h_2 {
    public static Stream a(Stream stream, Consumer consumer) {
        return stream.peek(consumer);
    }
}
