package unnamed;

/**
 * Static entry point that delegates StringBuilder creation to StringBuilders.
 */
public final class StringBuilderCreator {
    /**
     * Create a StringBuilder
     *
     * @param content initial StringBuilder content
     * @return StringBuilder
     */
    public static StringBuilder create(final String content) {
        return StringBuilders.newStringBuilder(content);
    }
}
