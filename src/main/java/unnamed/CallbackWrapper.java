/*
 * Passes each failure code on to the wrapped callback, or drops it when that callback is null.
 */
package unnamed;

/**
 * CallbackWrapper
 */
public abstract class CallbackWrapper implements CommandResultCallback {
    public SuccessFailureCallback callback;

    public CallbackWrapper(SuccessFailureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode) {
        // Reading the field once keeps the null check and the call on the same reference.
        SuccessFailureCallback current = this.callback;
        if (current != null) {
            current.onFailed(errorCode);
        }
    }
}
