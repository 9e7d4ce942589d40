/*
 * Wraps an int as a set of bit flags: addFlags ORs bits in place, while intersect returns a new
 * object holding only the shared bits and leaves both inputs unchanged.
 */
package unnamed;

public class BitFlags {
    public int bits;
    public static final BitFlags DEFAULT = new BitFlags(33023);

    public BitFlags() {
        this(0);
    }

    public BitFlags(int bit) {
        this.bits = bit;
    }

    public BitFlags(TagFlags tagFlags) {
        this.bits = tagFlags.getFlags();
    }

    public void addFlags(BitFlags flags) {
        this.bits |= flags.getBits();
    }

    public int getBits() {
        return this.bits;
    }

    public boolean hasNewBits(BitFlags flags) {
        // True when the argument has any bit this set lacks, e.g. bits 0101 and flags 0011 give
        // (0111 XOR 0101) = 0010, which is non-zero, so true.
        return ((this.bits | flags.getBits()) ^ this.bits) != 0;
    }

    public BitFlags intersect(BitFlags flags) {
        BitFlags result = new BitFlags(0);
        result.addFlags(new BitFlags(flags.getBits() & this.bits));
        return result;
    }

    public boolean isDefaultValue() {
        return this.bits == DEFAULT.bits;
    }
}
