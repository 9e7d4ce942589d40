/*
 * Holds a modulus, an order and a scalar-split parameter object as public final fields, each set
 * once by the constructor in that argument order and returned unchanged by its getter.
 */
package unnamed;

import java.math.BigInteger;

public class GlvEndomorphismParams {
    public final ScalarSplitParams curve;
    public final BigInteger modulus;
    public final BigInteger order;

    public GlvEndomorphismParams(BigInteger bigInteger, BigInteger bigInteger2, ScalarSplitParams scalarSplitParams) {
        this.modulus = bigInteger;
        this.order = bigInteger2;
        this.curve = scalarSplitParams;
    }

    public BigInteger getModulus() {
        return this.modulus;
    }

    public BigInteger getOrder() {
        return this.order;
    }

    public ScalarSplitParams getCurve() {
        return this.curve;
    }
}
