package unnamed;

/**
 * Bit-manipulation helpers working on ints and longs, such as {@link #xorShiftMask(int, int, int)}
 * and {@link #maskShiftOr(int, int, int)}.
 */
public abstract class BitOps {

    /**
     * Xor a bit-masked bit-shifted copy of some bits to some bits in the original number.
     *
     * @param num the number to modify
     * @param mask the mask to apply
     * @param bits the number of bits to shift left
     * @return bit that has had the specified bits xored with some other bits masked to the specified
     *     mask
     */
    public static int xorShiftMask(final int num, final int mask, final int bits) {
        // When mask and mask << bits share no bits, this swaps each masked bit with the bit bits
        // places above it. For example num 0b10, mask 0b01, bits 1 gives delta 0b01, and the
        // result is 0b01.
        final int delta = mask & (num >>> bits ^ num);
        return num ^ (delta ^ delta << bits);
    }

    /**
     * Xor a bit-masked bit-shifted copy of some bits to some bits in the original number.
     *
     * @param num the number to modify
     * @param mask the mask to apply
     * @param bits the number of bits to shift left
     * @return bit that has had the specified bits xored with some other bits masked to the specified
     *     mask
     */
    public static long xorShiftMask(final long num, final long mask, final int bits) {
        // Same swap as the int version. For a pure swap, mask and mask << bits must not overlap.
        final long delta = mask & (num >>> bits ^ num);
        return num ^ (delta ^ delta << bits);
    }

    /**
     * Mask some bits of a num, shift them left, mask some other bits, and add those bits back
     * together.
     *
     * @param num the number to modify
     * @param mask the mask to apply to the initial bits and subsequently shifted bits
     * @param offset the number of bits to shift left
     * @return the result of combining the shifted masked bits with and separately masked bits
     */
    public static int maskShiftOr(final int num, final int mask, final int offset) {
        // Only bits inside mask or mask << offset survive; all others are dropped. For example num
        // 0x12345678, mask 0x0000FFFF, offset 16 gives 0x56781234.
        return num >>> offset & mask | (num & mask) << offset;
    }

    /**
     * Mask some bits of a num, shift them left, mask some other bits, and add those bits back
     * together.
     *
     * @param num the number to modify
     * @param mask the mask to apply to the initial bits and subsequently shifted bits
     * @param offset the number of bits to shift left
     * @return the result of combining the shifted masked bits with and separately masked bits
     */
    public static long maskShiftOr(final long num, final long mask, final int offset) {
        // Same as the int version. Bits outside mask and mask << offset come out as zero.
        return num >>> offset & mask | (num & mask) << offset;
    }
}
