/*
 * Draws Diffie-Hellman private values and computes the matching public value g^x mod p from the
 * same domain parameters. generateRandom draws either a value of exactly the prime bit length or a
 * value between min and q-2. In both cases it loops until the candidate's bitCount reaches a
 * quarter of its bit length.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class DhKeyUtils {
    public static final DhKeyUtils DEFAULT = new DhKeyUtils();
    public static final BigInteger ONE = BigInteger.valueOf(1);
    public static final BigInteger TWO = BigInteger.valueOf(2);

    public DhKeyUtils() {
    }

    public BigInteger generateRandom(DhDomainParameters domain, SecureRandom random) {
        int nbits = domain.getPrimeBitLength();

        if (nbits != 0)
        {
            int minWeight = nbits >>> 2;

            BigInteger x;
            for (;;)
            {
                // Setting bit nbits-1 fixes the length at exactly nbits. With nbits 256, a
                // candidate needs a bitCount of at least 64.
                x = RandomBigIntegers2.randomBits(nbits, random).setBit(nbits - 1);

                if (BigIntUtil.bitCount(x) >= minWeight)
                {
                    return x;
                }
            }
        }

        BigInteger min = TWO;
        int m = domain.getPrivateBitLength();
        if (m != 0)
        {
            // With m 160, min becomes 2^159, so the value has at least m bits.
            min = ONE.shiftLeft(m - 1);
        }

        BigInteger q = domain.getQ();
        if (q == null)
        {
            // When q is absent, the upper bound becomes p-2.
            q = domain.getP();
        }

        BigInteger max = q.subtract(TWO);
        int minWeight = max.bitLength() >>> 2;

        BigInteger y;
        for (;;)
        {
            y = RandomBigIntegers2.randomRange(min, max, random);

            if (BigIntUtil.bitCount(y) >= minWeight)
            {
                return y;
            }
        }
    }

    public BigInteger computePublicValue(DhDomainParameters domainParameters, BigInteger privateValue) {
        return domainParameters.getG().modPow(privateValue, domainParameters.getP());
    }
}
