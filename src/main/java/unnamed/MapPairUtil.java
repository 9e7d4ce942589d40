/*
 * Puts two key-value entries into a map; if both keys are equal, the second value wins.
 */
package unnamed;

public final class MapPairUtil {

  public static void putPair(int int1, java.util.Map<Integer, String> map, String string1, int int2, String string2) {
    map.put(int1, string1);
    map.put(int2, string2);
  }
}
