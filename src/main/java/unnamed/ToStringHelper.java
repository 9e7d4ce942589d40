package unnamed;

/**
 * Appends its further arguments to the builder, in order, and gives the builder's text.
 */
public final class ToStringHelper {
    private ToStringHelper() {
    }

    public static String appendAndToString(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String appendAndFinish(StringBuilder builder, Object... parts) {
        return appendAndToString(builder, parts);
    }

    public static String appendWithSuffix(StringBuilder builder, Object... parts) {
        return appendAndToString(builder, parts);
    }
}
