package unnamed;

/**
 * Callback the decision SDK hands to the service for one dispatch; it passes the answer on to
 * the caller's listener in next, which a timeout clears.
 */
public abstract class DispatchForwardingCallback extends RemoteCallback.RemoteCallbackBinder {
    public StringResultCallback next;

    public DispatchForwardingCallback(int marker) {
    }

    public DispatchForwardingCallback setNext(StringResultCallback next) {
        this.next = next;
        return this;
    }

    public DispatchForwardingCallback clearNext() {
        return setNext(null);
    }
}
