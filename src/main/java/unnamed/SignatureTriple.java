/*
 * Holds three BigInteger values with value-based equality.
 */
package unnamed;

import java.math.BigInteger;

public class SignatureTriple {
    public BigInteger first;
    public BigInteger second;
    public BigInteger third;

    public SignatureTriple(BigInteger first, BigInteger second, BigInteger third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public BigInteger getThird() {
        return this.third;
    }

    public BigInteger getFirst() {
        return this.first;
    }

    public BigInteger getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SignatureTriple)) {
            return false;
        }
        SignatureTriple signatureTriple = (SignatureTriple) obj;
        // Compares position by position, so swapping two values gives an unequal triple.
        if (this.third.equals(signatureTriple.third) && this.first.equals(signatureTriple.first) && this.second.equals(signatureTriple.second)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR ignores order, so a triple with first and second swapped hashes the same even though
        // equals rejects it. Equal triples still always hash alike.
        return this.third.hashCode() ^ (this.first.hashCode() ^ this.second.hashCode());
    }
}
