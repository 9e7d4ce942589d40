package unnamed;

import java.lang.ref.WeakReference;

/**
 * An AddCallback that holds its owner weakly and hands each result to it, with the owner as first
 * argument (null once the owner is gone).
 */
public abstract class WeakRefCallback<T> implements AddCallback {
    private final WeakReference<T> targetRef;

    public WeakRefCallback(T target) {
        this.targetRef = new WeakReference<>(target);
    }

    public abstract void onMulticastSuccess(T target, Object result);

    public abstract void onMulticastFailure(T target, Object errCode);

    public abstract void onScanStatus(T target, int status);

    @Override
    public void onSuccess(Object result) {
        onMulticastSuccess(targetRef.get(), result);
    }

    @Override
    public void onFailure(Object errCode) {
        onMulticastFailure(targetRef.get(), errCode);
    }

    @Override
    public void onStatusChanged(int status) {
        onScanStatus(targetRef.get(), status);
    }

    /**
     * Reports a failure found by the status checks, as the error code.
     */
    public void reportStatusError(int errorCode) {
        onFailure(errorCode);
    }
}
