/*
 * Encapsulates a fresh shared secret under a KEM public key using the engine from its parameters
 * and the stored SecureRandom.
 */
package unnamed;

import java.security.SecureRandom;

public class KemEncapsulator implements KeyEncapsulator {
    public final SecureRandom random;

    public KemEncapsulator(SecureRandom random) {
        this.random = random;
    }

    @Override
    public KemResult encapsulate(BooleanParameter parameter) {
        KemKeyParameters keyParameters = (KemKeyParameters) parameter;
        KemAlgorithm algorithm = keyParameters.getParameters().getEngine();

        // Both buffers are sized from the engine and filled by its encapsulate call.
        byte[] encapsulated = new byte[algorithm.getCiphertextLength()];
        byte[] secret = new byte[algorithm.getSecretLength()];

        algorithm.encapsulate(encapsulated, secret, keyParameters.getPublicKey(), random);

        // The secret comes first and the ciphertext second.
        return new EncryptedPayload(secret, encapsulated);
    }
}
