/*
 * Puts two key-value pairs into the map in argument order, so when key1 equals key2 the second
 * value is the one kept.
 */
package unnamed;

public final class MapPutHelper {
    public static void putPair(
            final int key1, final java.util.Map<Integer, String> map, final String value1,
            final int key2, final String value2
    ) {
        map.put(key1, value1);
        map.put(key2, value2);
    }
}
