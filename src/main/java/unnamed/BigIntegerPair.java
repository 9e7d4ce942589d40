/*
 * Holds two BigInteger values in public, mutable left and right fields, which the getters return
 * as stored.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerPair {
    public BigInteger left;

    public BigInteger right;

    public BigIntegerPair(BigInteger left, BigInteger right) {
        this.left = left;
        this.right = right;
    }

    public BigInteger getRight() {
        return right;
    }

    public BigInteger getLeft() {
        return left;
    }
}
