/*
 * Collects the stream's elements into a new array; this consumes the stream.
 */
package app.stream;

import java.util.stream.IntStream;

public final class IntStreamArrayHelper {
    public static int[] toIntArray(IntStream stream) {
        return stream.toArray();
    }
}
