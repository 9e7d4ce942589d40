/*
 * Joins four strings in order; a null s1 throws, while later nulls append "null".
 */
package unnamed;

public final class FourStringBuilderConcat {
    public static String concat4(String s1, String s2, String s3, String s4) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).toString();
    }
}
