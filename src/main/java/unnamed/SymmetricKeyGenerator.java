/*
 * Produces random key bytes whose length is set by init, so init must run before generateKey.
 */
package unnamed;

import java.security.SecureRandom;

public class SymmetricKeyGenerator {
    public SecureRandom random;
    public int keySize;

    public SymmetricKeyGenerator() {
    }

    public byte[] generateKey() {
        byte[] rv = new byte[keySize];
        random.nextBytes(rv);
        return rv;
    }

    public void init(KeyGenerationParameters param) {
        random = param.getRandom();
        // Strength in bits is rounded up to whole bytes: 128 gives 16 and 129 gives 17.
        keySize = (param.getStrength() + 7) / 8;
        CryptoServicesRegistrar.checkConstraints(new AlgorithmSpec("SymKeyGen", param.getStrength()));
    }

    public SymmetricKeyGenerator(int variant) {
    }
}
