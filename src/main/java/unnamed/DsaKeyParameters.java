/*
 * Pairs the boolean passed to BooleanParameter with a BigIntegerParams set that getConfig returns.
 */
package unnamed;

public class DsaKeyParameters extends BooleanParameter {
    public BigIntegerParams config;

    public DsaKeyParameters(boolean solution, BigIntegerParams config) {
        super(solution);
        this.config = config;
    }

    public BigIntegerParams getConfig() {
        return this.config;
    }
}
