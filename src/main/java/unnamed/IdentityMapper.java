package unnamed;

/**
 * {@link IoUnaryOperator} implementation that returns the input argument.
 * 
 */
public final class IdentityMapper implements IoUnaryOperator {

    /**
     * The int argument is ignored; both constructors build the same stateless mapper.
     */
    public IdentityMapper() {
    }

    public IdentityMapper(int i) {
    }

    @Override
    public final Object apply(Object input) {
        return input;
    }
}
