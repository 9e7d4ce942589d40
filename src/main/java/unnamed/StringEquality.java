/*
 * Null-tolerant equality, where two nulls match but null and a string never do.
 */
package unnamed;

import java.util.Objects;

public class StringEquality {
    public static boolean isSameString(String str, String other) {
        return Objects.equals(str, other);
    }
}
