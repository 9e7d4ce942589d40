/*
 * Appends a list's toString form and one char to a builder, returning the builder's whole content.
 */
package unnamed;

import java.util.List;

public final class StringBuilderAppender {

    public static String appendListAndChar(StringBuilder builder,
                            List<?> paths, char lastPathChar) {
        // Example: a builder holding "x", list [a, b] and char '/' give "x[a, b]/"; the builder
        // keeps the appended text.
        builder.append(paths);
        builder.append(lastPathChar);
        return builder.toString();
    }
}
