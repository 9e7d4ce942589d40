/*
 * Creates an empty list, stores it under the key (replacing any earlier value) and returns it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class ListUtil {
    public static ArrayList putNewList(Map map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }
}
