/*
 * Returns an iterator over unboxed longs; this is terminal and consumes the stream.
 */
package app.stream;

import java.util.PrimitiveIterator;
import java.util.stream.LongStream;

public final class LongStreamIteratorHelper {
    public static PrimitiveIterator.OfLong toLongIterator(LongStream stream) {
        return stream.iterator();
    }
}
