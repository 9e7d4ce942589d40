/*
 * Wraps an array in a fixed-size list view whose writes reach the array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class FixedSizeListUtil {

    public static <T extends Object> List<T > asList(T[] itemList) {
        return Arrays.asList(itemList);
    }

}
