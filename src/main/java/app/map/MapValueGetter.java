/*
 * Returns the key's value, or defaultValue when the map holds no entry for that key.
 */
package app.map;

import java.util.Map;

public final class MapValueGetter {
    public static Object getOrDefault(Map map, Object key, Object defaultValue) {
        return map.getOrDefault(key, defaultValue);
    }
}
