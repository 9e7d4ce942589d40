package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Rejection loop: redraws until the value is nonzero and below modulus, so the result lies in 1 to
 * modulus minus 1.
 */
public class RandomBigIntegers {
    public static BigInteger randomBelow(BigInteger modulus, SecureRandom random) {
        int bitLength = modulus.bitLength();
        BigInteger randomValue;
        while (true) {
            randomValue = RandomBigIntegers2.randomBits(bitLength, random);
            if (!randomValue.equals(BigConstants.ZERO)) {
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
