/*
 * Builds a key pair from the SeededSecureRandom handed to setListener, which must run before
 * getProvider or keySource is null. getProvider draws a 16-byte slot and a seed sized to the
 * tree's hash length, generates the private key at index 0 and pairs it with its public key.
 */
package unnamed;

import java.security.SecureRandom;

public class LmsKeyPairGenerator
    implements AuthProvider
{

    public SeededSecureRandom keySource;

    public LmsKeyPairGenerator()
    {
    }


    @Override
    public SlotPair getProvider() {
        SecureRandom sr = keySource.getRandom();
        byte[] slot = new byte[16];
        sr.nextBytes(slot);

        LmsTreeParameters p = keySource.getSeedSource().getTreeParameters();
        byte[] seed = new byte[p.getHashLength()];
        sr.nextBytes(seed);

        PrivateKeyParameters sk = KeyGeneratorHelper.generate(p, keySource.getSeedSource().getOtsParameters(), 0, slot, seed);
        return new SlotPair(sk.getPublicKey(), sk);
    }

    @Override
    public void setListener(KeyGenerationParameters param)
    {
        // Any other parameter type fails here with ClassCastException.
        this.keySource = (SeededSecureRandom)param;
    }

    public LmsKeyPairGenerator(int i)
    {
    }
}
