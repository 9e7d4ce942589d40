/*
 * Removes the element n places from a list's end, so n = 1 removes the last element. Any n outside
 * 1..size makes List.remove throw IndexOutOfBoundsException.
 */
package unnamed;

import java.util.List;

public final class ListTailUtil {
    public static void removeFromEnd(List<?> list, int n) {
        list.remove(list.size() - n);
    }
}
