package unnamed;

import org.bouncycastle.crypto.CryptoServicePurpose;

/**
 * Skein digest with 256, 512 and 1024 bit state sizes.
 */
public class SkeinDigest
        implements IntValueProvider, Duplicable {

    /**
     * 256 bit block size -Skein-256
     */
    public static final int SIZE_256 = 256;

    /**
     * 512 bit block size -Skein-512
     */
    public static final int SIZE_512 = 512;

    /**
     * 1024 bit block size -Skein-1024
     */
    public static final int SIZE_1024 = 1024;

    // internal skein implementation
    public SkeinEngine engine;

    public final CryptoServicePurpose purpose;

    /**
     * Constructs a Skein digest with an internal state size and output size.
     *
     * @param stateSize  the internal state size in bits - one of {@link #SIZE_256 SIZE_256}, {@link #SIZE_512 SIZE_512} or {@link #SIZE_1024 SIZE_1024}.
     * @param outputSize the output/digest size to produce in bits.
     */
    public SkeinDigest(int stateSize, int outputSize) {
        // Defaults the purpose to ANY.
        this(stateSize, outputSize, CryptoServicePurpose.ANY);
    }

    /**
     * Constructs a Skein digest with an internal state size and output size.
     *
     * @param stateSizeBits  the internal state size in bits - one of {@link #SIZE_256 SIZE_256}, {@link #SIZE_512 SIZE_512} or {@link #SIZE_1024 SIZE_1024}.
     * @param digestSizeBits the output/digest size to produce in bits.
     * @param purpose purpose
     */
    public SkeinDigest(int stateSizeBits, int digestSizeBits, CryptoServicePurpose purpose) {

        this.engine = new SkeinEngine(stateSizeBits, digestSizeBits);
        this.purpose = purpose;
        // The engine is initialised with no parameters before the constraint check, so a new
        // digest is ready without calling configure.
        configure(null);
        // getDigestSize is in bytes, so multiplying by 4 gives half the output in bits. A 32-byte
        // digest reports 128.
        CryptoServicesRegistrar.checkConstraints(DigestUtils.defaultProperties(this, getDigestSize() * 4, purpose));
    }

    /**
     * Creates a copy of the given digest.
     *
     * @param that state.
     */
    public SkeinDigest(SkeinDigest that) {

        // Copies the engine's current state without calling configure, so the copy continues from
        // where the source stands mid-message.
        this.engine = new SkeinEngine(that.engine);
        this.purpose = that.purpose;
        // The constraint check runs again for every copy, including those made by duplicate.
        CryptoServicesRegistrar.checkConstraints(DigestUtils.defaultProperties(this, that.getDigestSize() * 4, purpose));
    }

    /**
     * Initialises the engine with the given parameters.
     *
     * @param tweak the parameters to use.
     */
    public void configure(SkeinParameters tweak) {

        engine.init(tweak);
    }

    /**
     * Return the name of the algorithm.
     * @return algorithm's name + #bits
     */
    @Override
    public String getAlgorithmName() {

        // Block and output sizes are in bytes and are multiplied by 8. A 64-byte block with
        // 32-byte output gives "Skein-512-256".
        return "Skein-" + (engine.getBlockSize() * 8) + "-" + (engine.getOutputSize() * 8);
    }

    /**
     * Return the size in bytes of the digest produced by this Skein.
     *
     * @return size of the output in bytes.
     */
    @Override
    public int getDigestSize() {

        return engine.getOutputSize();
    }

    /**
     * Complete the digest and write the result to the output.
     *
     * @return number of bytes written.
     */
    @Override
    public int doFinal(byte[] out, int outOffset) {

        return engine.doFinal(out, outOffset);
    }

    /**
     * update the message digest with a single byte.
     *
     * @param in the input byte to be entered.
     */
    @Override
    public void update(byte in) {

        engine.update(in);
    }

    /**
     * update the message digest with a block of bytes.
     *
     * @param in    the byte array containing the data.
     * @param inOff the offset into the byte array where the data starts.
     * @param len   the length of the data.
     */
    @Override
    public void update(byte[] in, int inOff, int len) {

        engine.update(in, inOff, len);
    }

    /**
     * Reset the digest back to it's initial state.
     */
    @Override
    public void reset() {

        engine.reset();
    }

    /**
     * Return the internal state size of the digest.
     *
     * @return internal block size in bytes.
     */
    @Override
    public int getValue() {
        // Block size in bytes, not bits. A 512-bit state returns 64.
        return engine.getBlockSize();
    }

    @Override
    public Duplicable duplicate() {
        return new SkeinDigest(this);
    }

    @Override
    public void copyFrom(Duplicable other) {
        // other must be a SkeinDigest, or this throws ClassCastException. Only the engine state is
        // taken from it, and purpose stays this instance's.
        SkeinDigest d = (SkeinDigest) other;

        engine.restoreFrom(d.engine);
    }
}
