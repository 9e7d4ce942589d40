/*
 * Appends an exception's toString text to the caller's builder and returns the builder's whole
 * contents.
 */
package unnamed;

public final class ExceptionMessageUtil {

    public static String appendExceptionMessage(Exception exception, StringBuilder builder) {
        builder.append(exception.toString());
        return builder.toString();
    }
}
