package unnamed;

public final class StringBuilderUtil {
    /**
     * Appends str, str2, the int, then str3, in that order.
     */
    public static void appendAll(StringBuilder stringBuilder, String str, String str2, int i, String str3) {
        stringBuilder.append(str);
        stringBuilder.append(str2);
        stringBuilder.append(i);
        stringBuilder.append(str3);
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
     * A new builder holding str then str2, for the caller to go on appending to.
     */
    public static StringBuilder join(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }
}
