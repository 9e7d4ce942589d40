/*
 * Pairs a BigInteger key value with the Diffie-Hellman parameters handed to the base class, and
 * exposes the value through getValue.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerKeyParam extends BaseKeyParam {
    public BigInteger value;

    public BigIntegerKeyParam(BigInteger value, DiffieHellmanParams parameters) {
        super(parameters);
        this.value = value;
    }

    public BigInteger getValue() {
        return this.value;
    }
}
