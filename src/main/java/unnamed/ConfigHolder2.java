/*
 * Pairs the boolean handed to the superclass with a BigIntegerParams value that getConfig returns.
 */
package unnamed;

public class ConfigHolder2 extends BooleanParameter {
    public BigIntegerParams config;

    public ConfigHolder2(boolean solution, BigIntegerParams config) {
        super(solution);
        this.config = config;
    }

    public BigIntegerParams getConfig() {
        return this.config;
    }
}
