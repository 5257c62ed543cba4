/*
 * Returns an iterator over the stream; this consumes the stream.
 */
package app.stream;

import java.util.Iterator;
import java.util.stream.Stream;

public final class StreamIteratorHelper {
    public static Iterator iterator(Stream stream) {
        return stream.iterator();
    }
}
