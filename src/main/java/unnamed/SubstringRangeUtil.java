/*
 * Trims beginIndex leading and endTrim trailing characters; for example, ("abcdef", 2, 1) gives
 * "bcd".
 */
package unnamed;

public final class SubstringRangeUtil {
    public static String substringRange(String text, int endTrim, int beginIndex) {
        return text.substring(beginIndex, text.length() - endTrim);
    }
}
