/*
 * Returns an iterator over unboxed ints; this is terminal and consumes the stream.
 */
package app.stream;

import java.util.PrimitiveIterator;
import java.util.stream.IntStream;

public final class IntStreamIteratorHelper {
    public static PrimitiveIterator.OfInt toIntIterator(IntStream stream) {
        return stream.iterator();
    }
}
