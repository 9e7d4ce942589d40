/*
 * Maps the identifier to IntValue 0, overwriting any existing value.
 */
package unnamed;

import java.util.Map;

public final class MapUtil {
    public static void putDefaultEntry(Map map, ObjectIdentifier objectIdentifier) {
        map.put(objectIdentifier, new ValueTypes.IntValue(0));
    }
}
