package unnamed;

/**
 * Ends a toString text with an int and the character that closes it.
 */
public final class IntSuffixAppender {
    private IntSuffixAppender() {
    }

    /**
     * Appends value and then suffix to builder, and returns the builder's whole text.
     */
    public static String appendIntAndChar(StringBuilder builder, int value, char suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
