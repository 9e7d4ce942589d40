/*
 * Pairs the boolean kept by BooleanParameter with a fixed KeyFormat, which getValue3 returns.
 */
package unnamed;

public class ConfigWrapper extends BooleanParameter {

    public final KeyFormat keyFormat;

    public ConfigWrapper(boolean flag, KeyFormat keyFormat) {
        super(flag);
        this.keyFormat = keyFormat;
    }

    public KeyFormat getValue3() {
        return this.keyFormat;
    }
}
