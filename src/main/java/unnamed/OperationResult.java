package unnamed;

/**
 * Operation Result.
 *
 */
public interface OperationResult {
    /**
     * whether the operation succeeded.
     *
     * @return true if successful, otherwise false
     */
    boolean isSuccessful();

    /**
     * get exception.
     *
     * @return the exception of the operation
     */
    Throwable getException();

    /**
     * to String method.
     *
     * @return string form of the result
     */
    @Override
    String toString();
}
