/*
 * Carries a public key, an algorithm name and a key size as an AlgorithmParameterSpec, in final
 * fields set once by a constructor; none of them is checked for null.
 */
package unnamed;

import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;

public class KeyParameterSpec implements AlgorithmParameterSpec {

    public final PublicKey publicKey;

    public final String algorithm;
    public final int keySize;

    public KeyParameterSpec(PublicKey key, String algorithm) {
        // The key size defaults to 256.
        this(key, algorithm, 256);
    }

    public KeyParameterSpec(PublicKey key, String algorithm, int keySize) {
        this.publicKey = key;
        this.algorithm = algorithm;
        this.keySize = keySize;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getKeySize() {
        return keySize;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
