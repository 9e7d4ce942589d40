/*
 * Holds a curve point normalized by the given parameters, passing false and those parameters to
 * CipherParamsHolder.
 */
package unnamed;

public class KeyHandleTask extends CipherParamsHolder {
    public final CurvePoint keyHandle;

    public KeyHandleTask(CurvePoint keyHandle, CipherParams3 params) {
        super(false, params);
        this.keyHandle = params.normalize(keyHandle);
    }

    public CurvePoint getKeyHandle() {
        return keyHandle;
    }
}
