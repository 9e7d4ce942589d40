/*
 * build appends each part to the caller's builder through StringBuilder.append(Object) and returns
 * the builder's whole text. Every other method here passes its arguments straight to build.
 */
package unnamed;

/**
 * Appends its further arguments to the builder, in order, and gives the builder's text.
 */
public final class VarargAppender {
    private VarargAppender() {
    }

    /**
     * The builder's earlier contents lead the result, and the builder stays modified. A null part
     * appends "null": a builder holding "a" with parts (1, null) gives "a1null". No parts returns
     * the current text. A null parts array throws NullPointerException in the loop.
     */
    public static String build(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String append(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }

    public static String appendAndBuild(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }

    public static String appendAndGet(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }

    public static String appendAndToString(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }

    /**
     * Adds nothing beyond the given parts, so any suffix must be passed among them.
     */
    public static String appendStringAndSuffix(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }

    public static String appendTail(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }

    public static String appendToString(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }

    public static String appendWithSuffix(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }

    public static String concat(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }

    public static String join(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }

    public static String joinTo(StringBuilder builder, Object... parts) {
        return build(builder, parts);
    }
}
