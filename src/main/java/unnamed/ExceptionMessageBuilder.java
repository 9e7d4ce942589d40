/*
 * Appends an exception's message to the given builder and returns the builder's whole text.
 */
package unnamed;

public final class ExceptionMessageBuilder {
    public static String buildExceptionMessage(Exception exception, StringBuilder messageBuilder) {
        messageBuilder.append(exception.getMessage());
        return messageBuilder.toString();
    }
}
