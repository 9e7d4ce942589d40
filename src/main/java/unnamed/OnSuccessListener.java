package unnamed;

/**
 * Receives the result of a task that completed successfully.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
