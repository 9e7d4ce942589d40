package unnamed;

import java.util.concurrent.Executor;

/**
 * An asynchronous operation's outcome: a result, a failure or a cancellation, with listeners that
 * run once it completes.
 */
public abstract class AbstractTask<TResult> {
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
    public abstract AbstractTask<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract AbstractTask<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener);

    /**
     * The listener runs on the main thread.
     */
    public abstract AbstractTask<TResult> addOnFailureListener(FailureCallback listener);

    public abstract AbstractTask<TResult> addOnFailureListener(Executor executor, FailureCallback listener);

    /**
     * The listener runs on the main thread.
     */
    public abstract AbstractTask<TResult> addOnCanceledListener(OnCanceledListener listener);

    /**
     * Once this task completes, the continuation gives the next task, whose outcome becomes the
     * returned task's outcome.
     */
    public abstract <TContinuationResult> AbstractTask<TContinuationResult> continueWithTask(
            Continuation<TResult, AbstractTask<TContinuationResult>> continuation);
}
