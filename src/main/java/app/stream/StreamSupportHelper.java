/*
 * Builds a stream whose spliterator supplier is called only when a terminal operation starts. The
 * characteristics must match that spliterator, and parallel chooses parallel execution.
 */
package app.stream;

import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class StreamSupportHelper {
    public static Stream stream(Supplier supplier, int characteristics, boolean parallel) {
        return StreamSupport.stream(supplier, characteristics, parallel);
    }
}
