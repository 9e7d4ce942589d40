package unnamed;

/**
 * Joins the string forms of its arguments, in order, into one string.
 */
public final class UrlPathJoiner {
    private UrlPathJoiner() {
    }

    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
