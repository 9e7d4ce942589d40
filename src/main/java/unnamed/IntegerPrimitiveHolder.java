/*
 * Pairs a BigInteger value with the domain parameters held by the base class, and defines equality
 * and hashing over both.
 */
package unnamed;

import java.math.BigInteger;

public class IntegerPrimitiveHolder
        extends KeyBaseParams {

    public BigInteger value;

    public IntegerPrimitiveHolder(BigInteger value, BigIntTagPair domainParameters) {
        super(false, domainParameters);
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntegerPrimitiveHolder)) {
            return false;
        }
        IntegerPrimitiveHolder other = (IntegerPrimitiveHolder) obj;

        // Equal only when the values match and the base class also judges the two objects equal.
        return (other.getValue().equals(value)) && (super.equals(obj));
    }

    public BigInteger getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return value.hashCode() ^ super.hashCode();
    }
}
