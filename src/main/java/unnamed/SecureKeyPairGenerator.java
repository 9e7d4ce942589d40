/*
 * Builds hybrid key pairs. setListener stores the SecureRandom from the given parameters, and each
 * getProvider call creates a fresh Kyber-768 pair and an X25519 pair from that same source. It
 * then pairs the two public halves and the two private halves. setListener has to run first,
 * because random starts unset.
 */
package unnamed;

import java.security.SecureRandom;

public class SecureKeyPairGenerator implements AuthProvider
{
    public SecureRandom random;

    private SlotPair generateKeyPair()
    {
        KyberKeyGen pqcKeyGen = new KyberKeyGen(0);
        SecureKeyGenParams pqcParameters = new SecureKeyGenParams(random, KyberParameters.KYBER768);
        pqcKeyGen.init(pqcParameters);
        X25519KeyGen classicalKeyGen = new X25519KeyGen(0);
        // The classical generator receives random wrapped in a BoundedRandomGenerator rather than
        // directly.
        classicalKeyGen.init(new BoundedRandomGenerator(random));
        // Combined key pair
        SlotPair pqcKeyPair = pqcKeyGen.generateKeyPair();
        SlotPair classicalKeyPair = classicalKeyGen.generateKeyPair();
        return new SlotPair(new HybridPublicKey(pqcKeyPair.getFirst(),
            classicalKeyPair.getFirst()), new HybridPrivateKey(pqcKeyPair.getSecond(), classicalKeyPair.getSecond()));
    }

    private void applyParams(KeyGenerationParameters params)
    {
        this.random = params.getRandom();
    }

    @Override
    public SlotPair getProvider()
    {
        return generateKeyPair();
    }

    @Override
    public void setListener(KeyGenerationParameters params)
    {
        applyParams(params);
    }
}
