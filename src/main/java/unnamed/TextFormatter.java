package unnamed;

/**
 * Appends its further arguments to the builder, in order, and gives the builder's text.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static String format(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String appendAndFinish(StringBuilder builder, Object... parts) {
        return format(builder, parts);
    }
}
