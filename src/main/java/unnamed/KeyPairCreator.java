/*
 * Builds a key pair from parameters given through setListener. generateKeys on the stored
 * parameters yields seed arrays: elements 0 and 6 form the public part, and elements 0 through 6
 * form the private part. setListener must run before getProvider; otherwise keyParams is null and
 * generation throws NullPointerException.
 */
package unnamed;

import java.security.SecureRandom;

public class KeyPairCreator implements AuthProvider {

    public ResultValue keyParams;

    public SecureRandom random;

    public KeyPairCreator() {
    }

    private void initParams(KeyGenerationParameters param) {
        // Throws ClassCastException for any other KeyGenerationParameters type.
        KeyGenParamsImpl keyGenParams = (KeyGenParamsImpl)param;
        keyParams = keyGenParams.getParameters();
        random = param.getRandom();
    }

    @Override
    public SlotPair getProvider() {
        return generateKeyPair();
    }

    @Override
    public void setListener(KeyGenerationParameters param) {
        initParams(param);
    }

    private SlotPair generateKeyPair() {
        HssSigningKeysImpl signingKeys = keyParams.generateKeys(this.random);
        byte[][] subSeeds = signingKeys.getSeeds();

        byte[] I = subSeeds[0];
        // Indexing element 6 requires at least seven seed arrays, or
        // ArrayIndexOutOfBoundsException is thrown.
        byte[] Seed = subSeeds[6];
        KeyParts publicKeyPair = new KeyParts(keyParams, I, Seed);

        byte[] root = subSeeds[0];
        byte[] h = subSeeds[1];
        byte[] j = subSeeds[2];
        byte[] k = subSeeds[3];
        byte[] q = subSeeds[4];
        byte[] z = subSeeds[5];
        byte[] seed = subSeeds[6];
        PrivateKeyPart privateKeyPair = new PrivateKeyPart(keyParams, root, h, j, k, q, z, seed);

        return new SlotPair(publicKeyPair, privateKeyPair);
    }

    public KeyPairCreator(int i) {
    }
}
