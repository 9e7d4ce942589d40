package unnamed;

public final class StringBuilderUtil {
    /**
     * Appends first, second, the number, then third, in that order.
     */
    public static void appendAll(StringBuilder stringBuilder, String first, String second, int number, String third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(number);
        stringBuilder.append(third);
    }

    /**
     * Appends the parts in order and gives the builder's text.
     */
    public static String getBytesString(StringBuilder stringBuilder, Object... parts) {
        return VarargAppender.build(stringBuilder, parts);
    }

    public static String appendAndBuild(StringBuilder stringBuilder, Object... parts) {
        return VarargAppender.build(stringBuilder, parts);
    }

    public static String appendAndFinish(StringBuilder stringBuilder, Object... parts) {
        return VarargAppender.build(stringBuilder, parts);
    }

    public static String append(StringBuilder stringBuilder, Object... parts) {
        return VarargAppender.build(stringBuilder, parts);
    }

    /**
     * A new builder holding first then second, for the caller to go on appending to.
     */
    public static StringBuilder join(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
