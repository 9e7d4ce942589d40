/*
 * Pairs a digest algorithm name with a boolean flag passed to the BooleanParameter superclass, and
 * offers two algorithm name constants as candidate values.
 */
package unnamed;

public class DigestAlgorithm extends BooleanParameter {
    public static final String SHA512_256_NAME = "SHA-512/256";
    public static final String SHA3_256_NAME = "SHA3-256";
    public final String algorithm;

    public DigestAlgorithm(boolean isUseSha256, String algorithm) {
        super(isUseSha256);
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
