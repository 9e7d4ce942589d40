package unnamed;

/**
 * Ends a toString text: the value, then the closing suffix.
 */
public final class IdentityFormatter {
    private IdentityFormatter() {
    }

    /**
     * "KeyAgreeSession { id = " with 5 and " }" gives "KeyAgreeSession { id = 5 }".
     */
    public static String format(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
