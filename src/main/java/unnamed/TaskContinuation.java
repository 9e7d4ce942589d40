/*
 * Turns a TResult into a follow-up Task3; apply may throw any Exception.
 */
package unnamed;

public interface TaskContinuation<TResult, TContinuationResult> {
    Task3<TContinuationResult> apply(TResult result) throws Exception;
}
