/*
 * Bundles a KeyParameter domain, a key size, a seed and a compression flag; the shorter
 * constructors chain into the full one.
 */
package unnamed;

public final class EncapsulatedKeyParams implements CipherParameters {
    public final KeyParameter domain;
    public final KeySizeSpec keySpec;
    public final byte[] seed;
    public final boolean compressed;

    /**
     * Compression defaults to false.
     */
    public EncapsulatedKeyParams(KeyParameter domain, int keySize, byte[] seed) {
        this(domain, keySize, seed, false);
    }

    public EncapsulatedKeyParams(KeyParameter domain, int keySize, byte[] seed, boolean compressed) {
        // A plain int size is wrapped in a KeySizeSpec, and getKeySize reads it back through
        // getSize.
        this(domain, new KeySizeSpec(keySize), seed, compressed);
    }

    public EncapsulatedKeyParams(KeyParameter domain, KeySizeSpec keySpec, byte[] seed, boolean compressed) {
        this.domain = domain;
        this.keySpec = keySpec;
        // The seed passes through ByteUtils4.clone here and again in getSeed.
        this.seed = ByteUtils4.clone(seed);
        this.compressed = compressed;
    }

    public KeyParameter getDomain() {
        return this.domain;
    }

    public int getKeySize() {
        return this.keySpec.getSize();
    }

    public KeySizeSpec getKeySpec() {
        return this.keySpec;
    }

    public byte[] getSeed() {
        return ByteUtils4.clone(this.seed);
    }

    public boolean isCompressed() {
        return this.compressed;
    }
}
