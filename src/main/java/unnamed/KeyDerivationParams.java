/*
 * Immutable holder of key-derivation settings: key length, salt length, iteration count, a
 * SecureRandom reference and a variant number.
 */
package unnamed;

import java.security.SecureRandom;

public class KeyDerivationParams {
    public static final int MODE_ENCRYPT = 1;
    public static final int MODE_DECRYPT = 2;

    public final int keyLength;
    public final int saltLength;
    public final int iterationCount;
    public final SecureRandom random;

    public final int variant;

    public KeyDerivationParams(int keyLength, int saltLength, int iterationCount, SecureRandom random) {
        // The four-argument form sets variant to -1.
        this(keyLength, saltLength, iterationCount, random, -1);
    }

    public KeyDerivationParams(int keyLength, int saltLength, int iterationCount, SecureRandom random, int variant) {
        this.keyLength = keyLength;
        this.saltLength = saltLength;
        this.iterationCount = iterationCount;
        this.variant = variant;
        // The SecureRandom is stored by reference, so every holder built with it shares the same
        // generator instance.
        this.random = random;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public int getSaltLength() {
        return saltLength;
    }

    public SecureRandom getRandom() {
        return random;
    }

    public int getVariant() { return variant; }
}
