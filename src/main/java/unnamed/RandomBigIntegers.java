/*
 * Draws a uniformly random BigInteger from 1 to modulus minus 1.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.util.BigIntegers;

public class RandomBigIntegers {
    public static BigInteger randomBelow(BigInteger modulus, SecureRandom random) {
        int bitLength = modulus.bitLength();
        BigInteger randomValue;
        // Rejection sampling draws bitLength-bit values and keeps only nonzero ones below modulus;
        // for modulus 10 it draws 0 to 15 and keeps 1 to 9. A modulus of 1 or less never ends the
        // loop.
        while (true) {
            randomValue = BigIntegers.createRandomBigInteger(bitLength, random);
            if (!randomValue.equals(BigIntegers.ZERO)) {
                if (randomValue.compareTo(modulus) < 0) {
                    break;
                }
            } else {
                continue;
            }
        }
        return randomValue;
    }
}
