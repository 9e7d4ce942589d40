package unnamed;

/**
 * Appends a number followed by its texts to a report being built.
 */
public final class StringFormatUtil {
    private StringFormatUtil() {
    }

    /**
     * Appends value, then each text in order; e.g. (sb, 3072, " MB", "\n", "Next: ") adds "3072 MB\nNext: ".
     */
    public static StringBuilder appendFormatted(StringBuilder builder, int value, String... texts) {
        builder.append(value);
        for (String text : texts) {
            builder.append(text);
        }
        return builder;
    }
}
