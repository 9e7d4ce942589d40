/*
 * Stores a new EntryValue built from first, second and identifier under key, replacing any
 * existing mapping.
 */
package unnamed;

import java.util.HashMap;

public final class EntryMapUtil {
   public static void putNewEntry(int first, int second, ObjectIdentifier identifier, HashMap map, Integer key) {
      map.put(key, new EntryValue(first, second, identifier));
   }
}
