/*
 * Builds asymmetric key pairs from a seed. setListener copies the code parameters and random
 * source out of the settings object. getProvider draws a 48-byte random seed and hands it to
 * deriveKeys, which has the configured derivation fill two buffers that become the secret and
 * public parts. setListener must run before any key creation, since keyParams, random and byteSize
 * are set only there.
 */
package unnamed;

import java.security.SecureRandom;

public class CipherKeyGenerator
    implements GoppaCodeUtil
{

    public KeyGenerationSettings keyParams;
    public SecureRandom random;
    public int codeLength;
    public int dimension;
    public int errorWeight;
    public int fieldDegree;
    public int messageLength;
    public int rowCount;
    public int byteSize;

    public CipherKeyGenerator()
    {
    }

    @Override
    public void setListener(KeyGenParams pz)
    {
        keyParams = (KeyGenerationSettings)pz;
        random = pz.getRandom();
        codeLength = keyParams.getParams().getCodeLength();
        dimension = keyParams.getParams().getDimension();
        errorWeight = keyParams.getParams().getErrorWeight();
        fieldDegree = keyParams.getParams().getFieldDegree();
        messageLength = keyParams.getParams().getMessageLength();
        rowCount = keyParams.getParams().getRowCount();
        // Rounds codeLength bits up to whole bytes, e.g. codeLength 100 gives (100 + 7) / 8 = 13.
        byteSize = (codeLength + 7) / 8;
    }

    public final AsymmetricKeyPair deriveKeys(byte[] seed)
    {
        KeyDerivation kd = keyParams.getParams().getDerivation();
        // Both buffer sizes grow with byteSize; with byteSize 13 they are 53 and 93 bytes.
        byte firstSeedComponent[] = new byte[40 + byteSize];
        byte secondSeedComponent[] = new byte[80 + byteSize];
        kd.derive(firstSeedComponent, secondSeedComponent, seed);
        SecretKeyPart privParams = new SecretKeyPart(keyParams.getParams(), firstSeedComponent);
        PublicKeyPart pubParams = new PublicKeyPart(keyParams.getParams(), secondSeedComponent);
        return new AsymmetricKeyPair(privParams, pubParams);
    }

    @Override
    public AsymmetricKeyPair getProvider()
    {
        byte seed[] = new byte[48];
        random.nextBytes(seed);
        return deriveKeys(seed);
    }

    /**
     * Uses the caller's bytes in place of a random seed, with no length check here.
     */
    public AsymmetricKeyPair createFromSeed(byte[] input) {
        return deriveKeys(input);
    }

    public CipherKeyGenerator(int i)
    {
    }
}
