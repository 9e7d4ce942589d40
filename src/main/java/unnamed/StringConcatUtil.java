/*
 * Appends the string form of any object to a string; a null object adds the text "null".
 */
package unnamed;

public final class StringConcatUtil {
    public static String concat(String str, Object obj) {
        return new StringBuilder(str).append(obj).toString();
    }
}
