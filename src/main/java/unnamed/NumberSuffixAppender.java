/*
 * Appends a number and then a unit to the caller's builder, and returns all the text the builder
 * now holds.
 */
package unnamed;

public final class NumberSuffixAppender {
    public static String appendPair(StringBuilder builder, int number, String unit) {
        builder.append(number);
        builder.append(unit);
        return builder.toString();
    }

}
