/*
 * Maps a finished task's result to a follow-up task and may throw.
 */
package unnamed;

public interface TaskContinuation<TResult, TContinuationResult> {
    AbstractTask<TContinuationResult> apply(TResult result) throws Exception;
}
