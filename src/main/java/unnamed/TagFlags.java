/*
 * Flag set whose two bit words come either from a SignatureValue or from an int split through
 * SignatureValue, with the third FlagSet argument fixed at 0.
 */
package unnamed;

/** Flag set built from a {@link SignatureValue} */
public class TagFlags extends FlagSet {

    /**
     * Masks for the first group; FLAG_1_32768 is the top bit of a 16-bit value.
     */
    public static final int FLAG_1_128 = 0x0080;
    public static final int FLAG_1_64 = 0x0040;
    public static final int FLAG_1_32 = 0x0020;
    public static final int FLAG_1_16 = 0x0010;
    public static final int FLAG_1_8 = 0x0008;
    public static final int FLAG_1_4 = 0x0004;
    public static final int FLAG_1_2 = 0x0002;
    public static final int FLAG_1_1 = 0x0001;
    public static final int FLAG_1_32768 = 0x8000;
    /**
     * Masks for the second group hold the same bit values as the first, e.g. FLAG_2_8 and FLAG_1_8
     * are both 0x0008.
     */
    public static final int FLAG_2_128 = 0x0080;
    public static final int FLAG_2_64 = 0x0040;
    public static final int FLAG_2_32 = 0x0020;
    public static final int FLAG_2_16 = 0x0010;
    public static final int FLAG_2_8 = 0x0008;
    public static final int FLAG_2_4 = 0x0004;
    public static final int FLAG_2_2 = 0x0002;
    public static final int FLAG_2_1 = 0x0001;

    public static final int FLAG_2_32768 = 0x8000;

    /** Creates an instance */
    public TagFlags(int bits) {
        // The int is split by SignatureValue.highBits and lowBits into the two words.
        super(SignatureValue.highBits(bits), SignatureValue.lowBits(bits), 0);
    }

    /**
     * Creates an instance from a signature
     *
     * @param value {@code non-null;} value
     */
    public TagFlags(SignatureValue value) {
        super(value.getHighBits(), value.getLowBits(), 0);
    }
}
