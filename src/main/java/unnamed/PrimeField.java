/*
 * Holds a BigInteger and exposes it through BigNumberSource, with equality and hashing based only
 * on that value.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Wraps a BigInteger value.
 */
public class PrimeField implements BigNumberSource {

    public final BigInteger value;

    public PrimeField(BigInteger value) {
        this.value = value;
    }

    @Override
    public int getBitLength() {
        return 1;
    }

    @Override
    public BigInteger getBigValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PrimeField)) {
            return false;
        }
        PrimeField that = (PrimeField) o;
        // The value must be non-null, or both equals and hashCode throw NullPointerException.
        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
