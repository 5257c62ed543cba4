/*
 * Collects the stream's elements into a new array; this consumes the stream.
 */
package app.stream;

import java.util.stream.LongStream;

public final class LongStreamArrayHelper {
    public static long[] toLongArray(LongStream stream) {
        return stream.toArray();
    }
}
