/*
 * Adds a primality certainty, a small-prime count and a fast-test flag to key generation
 * parameters, and checks the count during construction. The four-argument constructor leaves the
 * fast test off.
 */
package unnamed;
import org.bouncycastle.crypto.KeyGenerationParameters;

import java.security.SecureRandom;

public class PrimeGenerationParameters extends KeyGenerationParameters {
    public int certainty;
    public int cntSmallPrimes;

    public boolean useFastTest;

    public PrimeGenerationParameters(SecureRandom random, int strength, int certainty, int cntSmallPrimes) {
        this(random, strength, certainty, cntSmallPrimes, false);
    }

    public PrimeGenerationParameters(SecureRandom random, int strength, int certainty, int cntSmallPrimes, boolean useFastTest) {
        super(random, strength);

        this.useFastTest = false;

        this.certainty = certainty;
        // Odd counts such as 31 are rejected first, then anything below 30; 32 passes. A negative
        // odd count gives remainder -1, so it is rejected by the second check instead.
        if (cntSmallPrimes % 2 == 1) {
            throw new IllegalArgumentException("cntSmallPrimes must be a multiple of 2");
        } else if (cntSmallPrimes >= 30) {
            this.cntSmallPrimes = cntSmallPrimes;
            this.useFastTest = useFastTest;
        } else {
            throw new IllegalArgumentException("cntSmallPrimes must be >= 30 for security reasons");
        }
    }

    public int getCertainty() {
        return certainty;
    }

    public int getCntSmallPrimes() {
        return cntSmallPrimes;
    }

    public boolean isUseFastTest() {
        return this.useFastTest;
    }
}
