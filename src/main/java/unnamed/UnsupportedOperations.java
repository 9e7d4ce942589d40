/*
 * Builds UnsupportedOperationException instances whose message joins the operation name and " not
 * supported" through TwoStringConcat.concat. Both mark/reset helpers produce the same message.
 */
package unnamed;

public final class UnsupportedOperations {
    public static final String MARK_RESET = "mark/reset";

    public static UnsupportedOperationException newMarkResetException() {
        return newUnsupportedException(MARK_RESET);
    }

    public static UnsupportedOperationException newUnsupportedException(String operation) {
        return new UnsupportedOperationException(TwoStringConcat.concat(operation, " not supported"));
    }

    public static UnsupportedOperationException newMarkResetUnsupportedException() {
        return newUnsupportedException(MARK_RESET);
    }
}
