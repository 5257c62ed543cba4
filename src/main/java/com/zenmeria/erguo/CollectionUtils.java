/*
 * Removes in place every list element the filter accepts, returning true only if something was
 * removed.
 */
package com.zenmeria.erguo;

import java.util.List;
import java.util.function.Predicate;

public final class CollectionUtils {
    public static <T> boolean removeMatching(List<T> list, Predicate<? super T> filter) {
        return list.removeIf(filter);
    }
}
