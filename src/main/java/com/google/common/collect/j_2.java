/*
 * Runs the consumer over every stream element in encounter order, even when the stream is
 * parallel.
 */
package com.google.common.collect;

import java.util.function.Consumer;
import java.util.stream.Stream;

public final class j_2 {
    public static void a(Stream stream, Consumer consumer) {
        stream.forEachOrdered(consumer);
    }
}
