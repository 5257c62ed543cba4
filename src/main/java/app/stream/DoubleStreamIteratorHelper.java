/*
 * Returns an iterator over unboxed doubles; this is terminal and consumes the stream.
 */
package app.stream;

import java.util.PrimitiveIterator;
import java.util.stream.DoubleStream;

public final class DoubleStreamIteratorHelper {
    public static PrimitiveIterator.OfDouble toDoubleIterator(DoubleStream stream) {
        return stream.iterator();
    }
}
