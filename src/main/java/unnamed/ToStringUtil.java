/*
 * Static helpers that append a value and then a suffix to a StringBuilder. Every named variant
 * forwards to append, so they all behave the same and return the same builder for chaining.
 */
package unnamed;

/**
 * Appends a field's value and then the text that follows it to a toString builder.
 */
public final class ToStringUtil {
    private ToStringUtil() {
    }

    public static StringBuilder append(Object value, StringBuilder builder, String suffix) {
        // StringBuilder.append(Object) writes "null" for a null value, and a null suffix is
        // written as "null" too.
        return builder.append(value).append(suffix);
    }

    public static StringBuilder appendField(Object value, StringBuilder builder, String suffix) {
        return append(value, builder, suffix);
    }

    public static StringBuilder appendValue(Object value, StringBuilder builder, String suffix) {
        return append(value, builder, suffix);
    }

    public static StringBuilder appendWithSuffix(Object value, StringBuilder builder, String suffix) {
        return append(value, builder, suffix);
    }

    public static StringBuilder appendWithText(Object value, StringBuilder builder, String suffix) {
        return append(value, builder, suffix);
    }
}
