/*
 * Moves bits of ints and longs between interleaved and separated layouts. spreadBits and
 * spreadBits8 place input bit k at position 2k by shift-and-mask steps, while the compact, shuffle
 * and split methods run fixed sequences of BitOps xor-shift-mask steps, each given a mask and a
 * shift. Several methods are pairs that run the same steps in opposite order, such as
 * compactBits64 and shuffle64. All methods are static and keep no state.
 */
package unnamed;

public class BitInterleaver {
    public static final long EVEN_BIT_MASK_64 = 0x5555555555555555L;
    public static final long ODD_BIT_MASK_64  = 0xAAAAAAAAAAAAAAAAL;
    public static final long EVEN_BIT_MASK_32 = 0x55555555L;

    public static int spreadBits(int i) {
        // Only the low 16 bits are kept because each one doubles its position and the result must
        // fit in 32 bits.
        i &= 0xFFFF;
        // Each step moves the upper half of every block up by 8, 4, 2, then 1 places; e.g. 3 stays
        // 3 until the last step, where 3|6 masked with 0x55555555 gives 5, so bits 0 and 1 land at
        // 0 and 2.
        i = (i | (i << 8)) & 0x00FF00FF;
        i = (i | (i << 4)) & 0x0F0F0F0F;
        i = (i | (i << 2)) & 0x33333333;
        return (i | (i << 1)) & 0x55555555;
    }

    // Separates the even and odd bits of the value into the low and high 32-bit halves
    public static long compactBits(int value) {
        value = BitOps.xorShiftMaskInt(value, 65280, 8);
        value = BitOps.xorShiftMaskInt(value, 15728880, 4);
        value = BitOps.xorShiftMaskInt(value, 202116108, 2);
        value = BitOps.xorShiftMaskInt(value, 572662306, 1);
        // The high word gets the odd positions moved down one place and the low word the even
        // positions, both masked with 0x55555555, so bits in each half stay one apart.
        return (value >>> 1 & 0x55555555L) << 32 | 0x55555555L & value;
    }

    public static void splitEvenOdd(long value, long[] out, int offset) {
        value = BitOps.xorShiftMask(value, 0xFFFF0000L, 16);
        value = BitOps.xorShiftMask(value, 280375465148160L, 8);
        value = BitOps.xorShiftMask(value, 67555025218437360L, 4);
        value = BitOps.xorShiftMask(value, 868082074056920076L, 2);
        value = BitOps.xorShiftMask(value, 2459565876494606882L, 1);
        // out needs room at offset and offset + 1: the first takes the even-position bits in
        // place, the second the odd-position bits moved down to even positions.
        out[offset]     = value & 0x5555555555555555L;
        out[offset + 1] = value >>> 1 & 0x5555555555555555L;
    }

    public static void splitEvenOddArray(long[] src, int srcOffset, int count, long[] out, int outOffset) {
        // Each source value fills two slots, so out needs 2 * count entries from outOffset; a
        // count of zero or less writes nothing.
        for(int index = 0; index < count; ++index) {
            splitEvenOdd(src[srcOffset + index], out, outOffset);
            outOffset += 2;
        }
    }

    public static void splitOddEven(long value, long[] out, int offset) {
        value = BitOps.xorShiftMask(value, 0xFFFF0000L, 16);
        value = BitOps.xorShiftMask(value, 280375465148160L, 8);
        value = BitOps.xorShiftMask(value, 67555025218437360L, 4);
        value = BitOps.xorShiftMask(value, 868082074056920076L, 2);
        value = BitOps.xorShiftMask(value, 2459565876494606882L, 1);
        // Both outputs keep their bits at odd positions: offset gets the odd bits in place and
        // offset + 1 the even bits moved up one place.
        out[offset]     = value & 0xAAAAAAAAAAAAAAAAL;
        out[offset + 1] = value << 1 & 0xAAAAAAAAAAAAAAAAL;
    }

    public static int spreadBits8(int value) {
        // Only 8 bits are spread, into a 16-bit result; e.g. 0xFF becomes 0x5555.
        value &= 0xFF;
        value = (value | (value << 4)) & 0x0F0F;
        value = (value | (value << 2)) & 0x3333;
        return (value | (value << 1)) & 0x5555;
    }

    public static int compactBits32(int value) {
        value = BitOps.xorShiftMaskInt(value, 65280, 8);
        value = BitOps.xorShiftMaskInt(value, 15728880, 4);
        value = BitOps.xorShiftMaskInt(value, 202116108, 2);
        value = BitOps.xorShiftMaskInt(value, 572662306, 1);
        return value;
    }

    public static long compactBits64(long value) {
        value = BitOps.xorShiftMask(value, 0xFFFF0000L, 16);
        value = BitOps.xorShiftMask(value, 280375465148160L, 8);
        value = BitOps.xorShiftMask(value, 67555025218437360L, 4);
        value = BitOps.xorShiftMask(value, 868082074056920076L, 2);
        value = BitOps.xorShiftMask(value, 2459565876494606882L, 1);
        return value;
    }

    public static int reverseShuffle32(int value) {
        value = BitOps.xorShiftMaskInt(value, 11141290, 7);
        value = BitOps.xorShiftMaskInt(value, 52428, 14);
        value = BitOps.xorShiftMaskInt(value, 15728880, 4);
        value = BitOps.xorShiftMaskInt(value, 65280, 8);
        return value;
    }

    public static long reverseShuffle64(long value) {
        value = BitOps.xorShiftMask(value, 0xFF00FF00L, 24);
        value = BitOps.xorShiftMask(value, 57421771435671756L, 6);
        value = BitOps.xorShiftMask(value, 264913582878960L, 12);
        value = BitOps.xorShiftMask(value, 723401728380766730L, 3);
        return value;
    }

    public static long reverseShuffle64Low(long value) {
        value = BitOps.xorShiftMask(value, 47851476196393130L, 7);
        value = BitOps.xorShiftMask(value, 225176545447116L, 14);
        value = BitOps.xorShiftMask(value, 4042322160L, 28);
        return value;
    }

    public static int shuffle32(int value) {
        value = BitOps.xorShiftMaskInt(value, 572662306, 1);
        value = BitOps.xorShiftMaskInt(value, 202116108, 2);
        value = BitOps.xorShiftMaskInt(value, 15728880, 4);
        value = BitOps.xorShiftMaskInt(value, 65280, 8);
        return value;
    }

    public static long shuffle64(long value) {
        value = BitOps.xorShiftMask(value, 2459565876494606882L, 1);
        value = BitOps.xorShiftMask(value, 868082074056920076L, 2);
        value = BitOps.xorShiftMask(value, 67555025218437360L, 4);
        value = BitOps.xorShiftMask(value, 280375465148160L, 8);
        value = BitOps.xorShiftMask(value, 0xFFFF0000L, 16);
        return value;
    }

    public static int reverseShuffle32Alt(int value) {
        value = BitOps.xorShiftMaskInt(value, 65280, 8);
        value = BitOps.xorShiftMaskInt(value, 15728880, 4);
        value = BitOps.xorShiftMaskInt(value, 52428, 14);
        value = BitOps.xorShiftMaskInt(value, 11141290, 7);
        return value;
    }

    public static long reverseShuffle64Alt(long value) {
        value = BitOps.xorShiftMask(value, 723401728380766730L, 3);
        value = BitOps.xorShiftMask(value, 264913582878960L, 12);
        value = BitOps.xorShiftMask(value, 57421771435671756L, 6);
        value = BitOps.xorShiftMask(value, 0xFF00FF00L, 24);
        return value;
    }

    public static long reverseShuffle64Alias(long value) {
        return reverseShuffle64Low(value);
    }
}
