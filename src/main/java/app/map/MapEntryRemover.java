/*
 * Removes the key only while it still maps to the given value, and returns whether it did.
 */
package app.map;

import java.util.Map;

public final class MapEntryRemover {
    public static boolean removeEntry(Map map, Object key, Object value) {
        return map.remove(key, value);
    }
}
