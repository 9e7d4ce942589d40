/*
 * Builds a two-entry HashMap; if key2 equals key1, value2 replaces value1, leaving one entry.
 */
package unnamed;

import java.util.HashMap;

public final class PairMapUtil {

    public static <V> HashMap<String, V> newPairMap(String key1, V value1, String key2, V value2) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
