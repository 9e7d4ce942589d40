/*
 * Builds a new mutable raw HashMap holding exactly one key–value pair.
 */
package unnamed;

import java.util.HashMap;

public final class MapUtils {

    public static HashMap singletonMap(String key, String value) {
        HashMap hashMap = new HashMap();

        hashMap.put(key, value);

        return hashMap;
    }

}
