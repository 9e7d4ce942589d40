/*
 * Returns a fixed limit of 100, parsed from a string.
 */
package unnamed;

public class FixedLimits {

    public static int getLimit() {
        return Integer.parseInt("100");
    }

}
