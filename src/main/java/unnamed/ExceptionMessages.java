/*
 * Both overloads append an exception's message to the given builder, which is modified, and return
 * the builder's whole text. A null message appends the text null.
 */
package unnamed;

public final class ExceptionMessages {
    public static String appendMessage(IllegalArgumentException e, StringBuilder stringBuilder) {
        stringBuilder.append(e.getMessage());
        return stringBuilder.toString();
    }

    /**
     * The same for any other exception.
     */
    public static String appendMessage(Throwable e, StringBuilder stringBuilder) {
        stringBuilder.append(e.getMessage());
        return stringBuilder.toString();
    }
}
