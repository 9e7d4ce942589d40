/*
 * Pairs a boolean, kept by the BooleanParameter superclass, with a ResultValue held in a final
 * field.
 */
package unnamed;

public class ResultWrapper extends BooleanParameter {

    public final ResultValue value2;

    public ResultWrapper(final boolean value, final ResultValue param) {
        super(value);
        this.value2 = param;
    }

    public ResultValue getValue2() {
        return this.value2;
    }
}
