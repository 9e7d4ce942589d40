package unnamed;

/**
 * Callback the decision SDK hands to the service for one dispatch; it passes the answer on to
 * the caller's listener in next, which a timeout clears.
 */
public abstract class ResultCallback3 extends RemoteCallback.RemoteCallbackBinder {
    public StringResultCallback next;

    public ResultCallback3(int marker) {
    }

    public ResultCallback3 setNext(StringResultCallback next) {
        this.next = next;
        return this;
    }

    public ResultCallback3 clearNext() {
        return setNext(null);
    }
}
