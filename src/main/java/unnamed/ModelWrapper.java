package unnamed;

/**
 * Exposes the wrapped ResultStatus. isEnabled needs a non-null delegate.
 */
public class ModelWrapper implements ResultSupplier {

    public ResultStatus delegate;

    public ModelWrapper(ResultStatus delegate) {
        this.delegate = delegate;
    }

    @Override
    public ResultStatus getResult() {
        return this.delegate;
    }

    public boolean isEnabled() {
        return this.delegate.enabled;
    }
}
