/*
 * Appends str from index start to sb2 and returns the builder's whole text.
 */
package unnamed;

public final class SubstringAppender{
    public static String appendSubstring(String str, int start, StringBuilder sb2) {
        sb2.append(str.substring(start));
        return sb2.toString();
    }
}
