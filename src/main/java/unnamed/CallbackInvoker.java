package unnamed;

/**
 * Invokes a function with the given byte wrapped in a {@link ByteValue} and returns the result.
 */
public final class CallbackInvoker {

    /**
     * The function gets a new ByteValue on every call.
     */
    public static Object invokeWith(byte b, ValueFunction fn) {
        return fn.invoke(new ByteValue(b));
    }
}
