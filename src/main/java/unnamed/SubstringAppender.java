/*
 * Appends str from index start to its end onto builder and returns the builder's whole text.
 */
package unnamed;

public final class SubstringAppender{
    public static String appendSubstring(String str, int start, StringBuilder builder) {
        builder.append(str.substring(start));
        return builder.toString();
    }
}
