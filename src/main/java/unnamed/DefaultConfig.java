/*
 * BaseConfig preset with fixed values: 1373, 14, three 32s, and 0.
 */
package unnamed;

public class DefaultConfig extends BaseConfig {
    public DefaultConfig() {
        super(1373, 14, 32, 32, 32, 0);
    }
}
