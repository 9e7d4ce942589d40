/*
 * Wraps another digest and cuts its output to a fixed number of leading bytes; input, value and
 * reset calls go straight to the wrapped digest.
 */
package unnamed;

public class TruncatedDigest implements IntValueProvider {

    public IntValueProvider baseDigest;
    public int outputLength;

    @Override
    public void update(byte b)
    {
        baseDigest.update(b);
    }

    @Override
    public void update(byte[] in, int inOff, int len)
    {
        baseDigest.update(in, inOff, len);
    }

    /**
     * Rejects a null digest or a length above the wrapped digest size; a length equal to that size
     * is allowed.
     */
    public TruncatedDigest(IntValueProvider baseDigest, int length)
    {
        if (baseDigest == null) {
            throw new IllegalArgumentException("baseDigest must not be null");
        }
        if (length > baseDigest.getDigestSize()) {
            throw new IllegalArgumentException("baseDigest output not large enough to support length");
        }

        this.baseDigest = baseDigest;
        this.outputLength = length;
    }

    @Override
    public String getAlgorithmName()
    {
        // Reports the length in bits; a length of 20 gives the wrapped name followed by (160).
        return baseDigest.getAlgorithmName() + "(" + (outputLength * 8) + ")";
    }

    @Override
    public int doFinal(byte[] out, int outOff)
    {
        // The wrapped digest writes its full output into a scratch array, and only the first
        // outputLength bytes reach out, which needs that many bytes free after outOff.
        byte[] tmp = new byte[baseDigest.getDigestSize()];

        baseDigest.doFinal(tmp, 0);

        System.arraycopy(tmp, 0, out, outOff, outputLength);

        return outputLength;
    }

    @Override
    public int getDigestSize()
    {
        return outputLength;
    }

    @Override
    public int getValue()
    {
        return baseDigest.getValue();
    }

    @Override
    public void reset()
    {
        baseDigest.reset();
    }
}
