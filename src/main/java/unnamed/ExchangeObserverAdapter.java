/*
 * Base observer that gives every exchange callback an empty default, so subclasses override only
 * the events they need. onSuccess, onError, onFailure and onTimeout each forward to onFinished, a
 * single hook for end-of-exchange work. The other callbacks do nothing. Cancelability is fixed
 * when the object is built and is only reported through isCancelable.
 */
package unnamed;

public abstract class ExchangeObserverAdapter implements ExchangeObserver {
    public final boolean cancelable;

    /**
     * Observers built with the no-argument constructor are not cancelable.
     */
    public ExchangeObserverAdapter() {
        this(false);
    }

    public ExchangeObserverAdapter(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onSuccess() {
        this.onFinished();
    }

    @Override
    public void onAcknowledged() {
    }

    @Override
    public void onMessage(org.eclipse.californium.core.coap.Response message) {
    }

    @Override
    public void onSent(boolean retransmission) {
    }


    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void onError(Throwable throwable) {
        this.onFinished();
    }

    @Override
    public void onRetransmission() {
    }

    @Override
    public void onReadyToSend() {
    }

    @Override
    public void onFailure(Throwable throwable) {
        this.onFinished();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onTimeout() {
        this.onFinished();
    }

    @Override
    public void onRetry(int attempt) {
    }

    @Override
    public void onNamedValue(NamedValue namedValue) {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Empty by default. Each of the four terminal callbacks calls it once, so it runs on success,
     * error, failure or timeout. onCancel and onComplete do not reach it.
     */
    public void onFinished() {
    }
}
