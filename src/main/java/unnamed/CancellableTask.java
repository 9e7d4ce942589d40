package unnamed;

/**
 * Cancellable Task interface.
 *
 */
public interface CancellableTask<TResult> {

    /**
     * Called with the completed task.
     *
     * @param taskOnCompleteListener the completed task.
     */
    void onComplete(AbstractTask<TResult> taskOnCompleteListener);

    /**
     * Requests cancellation and gives no result or status back.
     */
    void cancel();
}
