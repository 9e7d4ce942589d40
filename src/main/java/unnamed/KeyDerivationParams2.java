/*
 * Key-derivation parameters that add a hash algorithm name to DefaultKeyParams; the shorter
 * constructors fill in defaults and chain to the three that call super with the numeric values and
 * a null.
 */
package unnamed;

public class KeyDerivationParams2 extends DefaultKeyParams {

    public final String hashAlgorithm;

    /**
     * Defaults to iterations 11, keySize 50 and SHA-256 through the three-argument constructor.
     */
    public KeyDerivationParams2() {
        this(11, 50, "SHA-256");
    }

    public KeyDerivationParams2(int iterations) {
        this(iterations, "SHA-256");
    }

    public KeyDerivationParams2(int iterations, int keySize) {
        this(iterations, keySize, "SHA-256");
    }

    public KeyDerivationParams2(int iterations, int keySize, int macSize) {
        this(iterations, keySize, macSize, "SHA-256");
    }

    public KeyDerivationParams2(String hashAlgorithm) {
        // Uses the same 11 and 50 defaults as the no-argument form, with the given algorithm.
        this(11, 50, hashAlgorithm);
    }

    public KeyDerivationParams2(int iterations, String hashAlgorithm) {
        super(iterations, null);
        this.hashAlgorithm = hashAlgorithm;
    }

    public KeyDerivationParams2(int iterations, int keySize, String hashAlgorithm) {
        super(iterations, keySize, null);
        this.hashAlgorithm = hashAlgorithm;
    }

    public KeyDerivationParams2(int iterations, int keySize, int macSize, String hashAlgorithm) {
        super(iterations, keySize, macSize, null);
        this.hashAlgorithm = hashAlgorithm;
    }

    public String getHashAlgorithm() {
        return this.hashAlgorithm;
    }
}
