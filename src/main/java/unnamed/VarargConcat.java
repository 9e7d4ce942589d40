package unnamed;

/**
 * Joins the string forms of its arguments, in order, into one string.
 */
public final class VarargConcat {
    private VarargConcat() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
