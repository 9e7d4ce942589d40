package unnamed;

/**
 * Appends parts to a StringBuilder in order, as for a path.
 */
public final class PathBuilder {
    private PathBuilder() {
    }

    public static void append(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static void appendPath(StringBuilder builder, String first, String second, String third) {
        builder.append(first).append(second).append(third);
    }
}
