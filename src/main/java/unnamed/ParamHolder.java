/*
 * A BooleanParameter that also carries a KeyParamType, fixed at construction.
 */
package unnamed;

public class ParamHolder extends BooleanParameter {

    public final KeyParamType params;

    public ParamHolder(boolean value, KeyParamType params) {
        super(value);
        this.params = params;
    }

    public KeyParamType getParams() {
        return params;
    }
}
