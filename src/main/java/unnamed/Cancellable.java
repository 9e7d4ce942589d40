package unnamed;

/**
 * Signals that the operation can be cancelled.
 */
@Deprecated
public interface Cancellable {
    /**
     * Stops the associated operation. The interface is marked deprecated.
     */
    void cancel();
}
