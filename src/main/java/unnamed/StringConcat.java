/*
 * Joins five values in order, e.g. concat("a", 1, "b", 2, "c") gives "a1b2c".
 */
package unnamed;

public final class StringConcat {
    public static String concat(String s, int i, String s2, int i2, String s3) {
        return ((((new StringBuilder(s)
                .append(i))
                .append(s2))
                .append(i2))
                .append(s3))
                .toString();
    }
}
