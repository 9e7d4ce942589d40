/*
 * Builds one string by appending each argument's string form in order; format, formatWithCode and
 * concat4 delegate to concat, so all four return the same text.
 */
package unnamed;

/**
 * Joins the string forms of its arguments, in order, into one string.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        // A null part is appended as "null", and an empty argument list gives an empty string.
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String concat4(Object... parts) {
        return concat(parts);
    }

    public static String format(Object... parts) {
        return concat(parts);
    }

    public static String formatWithCode(Object... parts) {
        return concat(parts);
    }
}
