/*
 * Wraps an iterator in a spliterator of unknown size, whose characteristics are given by flags
 * such as ORDERED.
 */
package app.stream;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;

public final class IteratorSpliteratorHelper {
    public static Spliterator toSpliterator(Iterator iterator, int flags) {
        return Spliterators.spliteratorUnknownSize(iterator, flags);
    }
}
