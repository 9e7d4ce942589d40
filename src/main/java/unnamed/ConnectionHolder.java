/*
 * Holds a StatusInfo3 and returns it as the ResultSupplier result; isActive reads its enabled
 * flag.
 */
package unnamed;

public class ConnectionHolder implements ResultSupplier {

    public StatusInfo3 delegate;
    public ConnectionHolder(
            StatusInfo3 delegate) {
        this.delegate = delegate;
    }
    @Override
    public StatusInfo3 getResult() {
        return this.delegate;
    }
    public boolean isActive() {
        return this.delegate.enabled;
    }
}
