/*
 * Builds, once at class load, a read-only table from Android API level numbers to release names,
 * and looks names up in it; a level that is not listed gives null.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AndroidVersionNames {

    public static final Map<Integer, String> VERSION_NAMES;

    static {
        HashMap<Integer, String> versions = new HashMap<>();
        MapPutHelper.putPair(29, versions, "Android10", 30, "Android11");
        MapPutHelper.putPair(28, versions, "Android9", 26, "Android8");
        MapPutHelper.putPair(27, versions, "Android8", 24, "Android7");
        versions.put(25, "Android7");
        // Once wrapped, any put on the shared map throws UnsupportedOperationException.
        VERSION_NAMES = Collections.unmodifiableMap(versions);
    }

    public static String getVersionName(int version) {
        return VERSION_NAMES.get(version);
    }
}
