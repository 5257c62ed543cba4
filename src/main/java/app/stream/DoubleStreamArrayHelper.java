/*
 * Collects the stream's elements into a new array; this consumes the stream.
 */
package app.stream;

import java.util.stream.DoubleStream;

public final class DoubleStreamArrayHelper {
    public static double[] toDoubleArray(DoubleStream stream) {
        return stream.toArray();
    }
}
