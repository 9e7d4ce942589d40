/*
 * Adds four ints. The sum wraps silently on int overflow.
 */
package unnamed;

public final class IntSumUtils {

    public static int sum(int i, int i2, int i3, int i4) {
        return i + i2 + i3 + i4;
    }
}
