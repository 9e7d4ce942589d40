package unnamed;

import java.util.concurrent.Executor;

/**
 * An asynchronous operation's outcome: a result, a failure or a cancellation, with listeners that
 * run once it completes.
 */
public abstract class Task3<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isCanceled();

    public abstract boolean isSuccessful();

    /**
     * The result of a successful task; a failed task throws its exception wrapped in a
     * RuntimeException.
     */
    public abstract TResult getResult();

    public abstract Exception getException();

    /**
     * The listener runs on the main thread.
     */
    public abstract Task3<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task3<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener);

    /**
     * The listener runs on the main thread.
     */
    public abstract Task3<TResult> addOnFailureListener(FailureCallback listener);

    public abstract Task3<TResult> addOnFailureListener(Executor executor, FailureCallback listener);

    /**
     * The listener runs on the main thread.
     */
    public abstract Task3<TResult> addOnCanceledListener(OnCanceledListener listener);

    /**
     * Once this task completes, the continuation gives the next task, whose outcome becomes the
     * returned task's outcome.
     */
    public abstract <TContinuationResult> Task3<TContinuationResult> continueWithTask(
            Continuation<TResult, Task3<TContinuationResult>> continuation);
}
