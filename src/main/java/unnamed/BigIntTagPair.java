/*
 * Carries two BigInteger values and an int tag as a Bouncy Castle CipherParameters object,
 * compared by value over all three fields.
 */
package unnamed;
import org.bouncycastle.crypto.CipherParameters;

import java.math.BigInteger;

public class BigIntTagPair implements CipherParameters {
    public BigInteger secondValue;
    public BigInteger firstValue;
    public int tag;

    public BigIntTagPair(BigInteger firstValue, BigInteger secondValue) {
        // The tag defaults to 0, so a pair built here equals one built with the same values and an
        // explicit tag of 0.
        this(firstValue, secondValue, 0);
    }

    public BigIntTagPair(BigInteger firstValue, BigInteger secondValue, int tag) {
        this.secondValue = secondValue;
        this.firstValue = firstValue;
        this.tag = tag;
    }

    public BigInteger getSecondValue() {
        return this.secondValue;
    }

    public int getTag() {
        return this.tag;
    }

    public BigInteger getFirstValue() {
        return this.firstValue;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BigIntTagPair)) {
            return false;
        } else {
            BigIntTagPair pair = (BigIntTagPair) other;
            // The other pair's values must be non-null, because equals is called on them; the tags
            // are compared with ==.
            return pair.getFirstValue().equals(this.firstValue) && pair.getSecondValue().equals(this.secondValue) && pair.getTag() == this.tag;
        }
    }

    @Override
    public int hashCode() {
        // For example, values whose hashes are 6 and 3 with tag 2 give (6 ^ 3) + 2 = 7; swapping
        // the two values gives the same hash.
        return (this.getFirstValue().hashCode() ^ this.getSecondValue().hashCode()) + this.tag;
    }
}
