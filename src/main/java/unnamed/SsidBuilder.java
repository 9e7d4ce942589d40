package unnamed;

/**
 * Builds text from a range of a string followed by a suffix: source[start, end) then suffix,
 * appended to the given builder.
 */
public final class SsidBuilder {
    private SsidBuilder() {
    }

    public static String appendRange(String source, int start, int end, StringBuilder builder, String suffix) {
        return builder.append(source, start, end).append(suffix).toString();
    }

    public static String appendPrefix(String source, int start, int end, StringBuilder builder, String suffix) {
        return appendRange(source, start, end, builder, suffix);
    }

    public static String substringWithSuffix(String source, int start, int end, StringBuilder builder, String suffix) {
        return appendRange(source, start, end, builder, suffix);
    }
}
