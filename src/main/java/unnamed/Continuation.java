package unnamed;

/**
 * Invoked with a completed task to produce a result from it.
 */
public interface Continuation<TResult, TContinuationResult> {
    /**
     * @param task The completed task.
     * @return The result of this continuation.
     * @throws Exception If an exception was thrown in this continuation.
     */
    TContinuationResult then(AbstractTask<TResult> task) throws Exception;
}
