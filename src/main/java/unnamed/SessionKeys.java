package unnamed;

/**
 * Joins the string forms of its arguments, in order, into one string (a session's key is its
 * device id, group id and name so joined).
 */
public final class SessionKeys {
    private SessionKeys() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String buildSessionKey(Object... parts) {
        return concat(parts);
    }
}
