/*
 * Builds a key pair from parameters passed to setListener, falling back to DefaultKeyParams on the
 * first getProvider call if none were set. setListener copies the random source, height, depth,
 * window size and digest length into fields. getProvider then builds a field from height and
 * depth, a random vector of windowSize, and a matrix key pair from them. It masks that key's
 * public part with a fresh key of matching degree and a seed of digestLength, and returns the
 * public settings and private material as a SlotPair.
 */
package unnamed;

import java.security.SecureRandom;

/**
 * Key pair generation with custom parameters provided by the user.
 */
public class ParamKeyPairGenerator implements AuthProvider {

    public static final String OID = "1.3.6.1.4.1.8301.3.1.3.4.1";

    public SecureRandom random;

    public KeyGenParams params;

    public int digestLength;

    public int windowSize;

    public int height;

    public int depth;

    /**
     * Set by applyParams; while false, buildKeyPair loads defaults first.
     */
    public boolean initialized = false;

    @Override
    public SlotPair getProvider() {
        return buildKeyPair();
    }

    @Override
    public void setListener(KeyGenerationParameters param) {
        applyParams(param);
    }

    private SlotPair buildKeyPair() {
        if (!this.initialized) {
            initWithDefaults();
        }

        GaloisField2 field = new GaloisField2(this.height, this.depth);

        GfVector perm = new GfVector(field, this.windowSize, 'I', this.random);
        FieldMatrixInverter inverter = new FieldMatrixInverter(field, perm);

        GoppaCodeUtil.KeyPairHolder keyPairHolder =
                GoppaCodeUtil.generateKeyPair(GoppaCodeUtil.createMatrix(field, perm), this.random);

        McElieceKey privateKey = keyPairHolder.getSecondKey();
        RandomSeed seed = keyPairHolder.getRandom();

        privateKey = (McElieceKey) privateKey.getPrivateKey();

        McElieceKey publicKey = privateKey.getPublicKey();
        int k2 = privateKey.getDegree();

        // keyPair[0] masks the public key here, while keyPair[1] is stored in the private wrapper.
        McElieceKey[] keyPair = McElieceKey.generateKeys(k2, this.random);

        RandomSeed seed2 = new RandomSeed(this.digestLength, this.random);

        McElieceKey tmpPub = (McElieceKey) keyPair[0].multiply(publicKey);

        McElieceKey pubKey = (McElieceKey) tmpPub.transform(seed2);

        SettingsHolder settings = new SettingsHolder(this.digestLength, this.windowSize, pubKey);

        PrivateKeyWrapper privParam = new PrivateKeyWrapper(this.digestLength,
                k2, field,
                perm, seed, seed2, keyPair[1]);

        return new SlotPair(settings, privParam);
    }

    private void applyParams(KeyGenerationParameters pz) {
        // The cast throws ClassCastException for any other KeyGenerationParameters subtype.
        this.params = (KeyGenParams) pz;
        this.random = this.params.getRandom();
        this.height = this.params.getKeyParams().getHeight();
        this.digestLength = this.params.getKeyParams().getDigestLength();
        this.windowSize = this.params.getKeyParams().getWindowSize();
        this.depth = this.params.getKeyParams().getDepth();
        this.initialized = true;
    }

    private void initWithDefaults() {
        // Passes null as the random source; whatever getRandom then returns becomes the random
        // field.
        KeyGenerationParameters def = new KeyGenParams(null, new DefaultKeyParams());
        applyParams(def);
    }

}
