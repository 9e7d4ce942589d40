/*
 * Puts a new empty ArrayList into the map under the key, replacing any prior value, and returns
 * it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 工具类，管理LinkedHashMap
 */

public final class MapListUtil {
    public static ArrayList putNewList(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

}
