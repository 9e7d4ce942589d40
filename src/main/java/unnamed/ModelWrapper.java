/*
 * ResultSupplier that returns the StatusInfo3 given at construction; isEnabled reads its enabled
 * field and throws NullPointerException if the delegate is null.
 */
package unnamed;

public class ModelWrapper implements ResultSupplier {

    public StatusInfo3 delegate;

    public ModelWrapper(StatusInfo3 delegate) {
        this.delegate = delegate;
    }

    @Override
    public StatusInfo3 getResult() {
        return this.delegate;
    }

    public boolean isEnabled() {
        return this.delegate.enabled;
    }
}
