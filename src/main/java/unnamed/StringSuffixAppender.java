package unnamed;

/**
 * Appends its further arguments to the builder, in order, and gives the builder's text.
 */
public final class StringSuffixAppender {
    private StringSuffixAppender() {
    }

    public static String appendWithSuffix(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String appendStringAndChar(StringBuilder builder, Object... parts) {
        return appendWithSuffix(builder, parts);
    }
}
