package unnamed;

/**
 * key derivation algorithm, counter mode
 */
public final class KdfCounterGenerator implements ByteSource {

    public byte[] context;

    public byte[] key;

    public byte[] label;

    public int counterLength;

    /**
     * key derivation algorithm, counter mode
     *
     * @param key i.e. ki
     * @param label i.e. label
     * @param context i.e. context
     * @param counterLength length of the counter: 8, 16, 24 or 32
     */
    public KdfCounterGenerator(byte[] key, byte[] label, byte[] context, int counterLength) {
        // Ki is mandatory and a null key throws. A null label or context is replaced by an empty
        // array instead.
        if (key == null) {
            throw new IllegalArgumentException("A KDF requires Ki (a seed) as input");
        }

        this.key = ByteArrays.copyOf(key);

        if (label == null) {
            this.label = new byte[0];
        } else {
            this.label = ByteArrays.copyOf(label);
        }

        if (context == null) {
            this.context = new byte[0];
        } else {
            this.context = ByteArrays.copyOf(context);
        }

        // Only these four values pass; for example 0 or 12 throws.
        if (counterLength != 8 && counterLength != 16 && counterLength != 24 && counterLength != 32) {
            throw new IllegalArgumentException("Length of counter should be 8, 16, 24 or 32");
        }

        this.counterLength = counterLength;
    }

    /**
     * key derivation algorithm, counter mode
     *
     * @param seed seed
     * @param info info
     * @param klen length of the counter: 8, 16, 24 or 32
     */
    public KdfCounterGenerator(byte[] seed, byte[] info, int klen) {
        // No label is given here, so the label ends up empty, info becomes the context, and klen
        // becomes the counter length.
        this(seed, null, info, klen);
    }

    /**
     * This returns the context bytes; there is no separate fixed-input field.
     */
    public byte[] getFixedInput() {
        return ByteArrays.copyOf(context);
    }

    public byte[] getLabel() {
        return ByteArrays.copyOf(label);
    }

    public byte[] getContext() {
        return ByteArrays.copyOf(context);
    }

    public byte[] getKey() {
        return key;
    }

    public int getCounterLength() {
        return counterLength;
    }

}
