/*
 * Encapsulates a fresh session secret against a public key. The key's engine fills a ciphertext
 * buffer and a secret buffer using the stored random source, and both are returned together.
 */
package unnamed;

import java.security.SecureRandom;

public class RandomKeyPairGenerator
    implements KeyEncapsulator
{
    public final SecureRandom random;

    public RandomKeyPairGenerator(SecureRandom random)
    {
        this.random = random;
    }

    @Override
    public KemResult generateEncapsulated(BooleanParameter publicKey)
    {
        KemCore kemCore = ((EncodedKey)publicKey).getParameters().getEngine();
        return createKeyPair(publicKey, kemCore.getSessionKeySize());
    }

    public KemResult createKeyPair(BooleanParameter publicKey, int sessionKeyLength)
    {
        KemCore kemCore = ((EncodedKey)publicKey).getParameters().getEngine();

        byte[] cipherText = new byte[kemCore.getCipherTextSize()];
        // The length is given in bits, so 256 yields a 32-byte secret and any remainder below 8
        // bits is dropped.
        byte[] secret = new byte[sessionKeyLength / 8];

        kemCore.encapsulate(cipherText, secret, ((EncodedKey)publicKey).getPublicKey(), random);

        return (new EncryptedPayload(secret, cipherText));
    }
}
