/*
 * Wraps a ResultStatus so it can be handed out as a ResultSupplier, and reports whether that
 * status is enabled.
 */
package unnamed;

public class ConnectionHolder implements ResultSupplier {

    public ResultStatus delegate;
    public ConnectionHolder(
            ResultStatus delegate) {
        this.delegate = delegate;
    }
    @Override
    public ResultStatus getResult() {
        return this.delegate;
    }
    public boolean isActive() {
        return this.delegate.enabled;
    }
}
