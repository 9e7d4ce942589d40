package unnamed;

import java.util.TreeMap;

public final class MapLookupHelper {
    // Appends both strings to the builder, then looks the key up in the map.
    public static Object appendAndGet(StringBuilder sb, String str, String str2, int key, TreeMap treeMap) {
        sb.append(str);
        sb.append(str2);
        // key is boxed for the lookup. Returns null when no entry has that key.
        return treeMap.get(Integer.valueOf(key));
    }
}
