/*
 * Little-endian byte helpers and a 16-bit bit-reversal trimmed to a 12- or 13-bit field. Reads go
 * through LengthEncoder, and the writes are done in place on the caller's array.
 */
package unnamed;

public class ByteArrays {
    /**
     * Swaps bytes, then nibbles, pairs and single bits, reversing all 16 bits, then drops the
     * unused low bits; for example value 2 with bitLength 12 becomes 0x4000, then 0x0400 after the
     * shift by 4. Any bitLength other than 12 shifts by 3.
     */
    public static short reverseBits(short value, int bitLength) {
        value = (short)(((value & 0xFF00) >> 8) | ((value & 0x00FF) << 8));
        value = (short)(((value & 0xF0F0) >> 4) | ((value & 0x0F0F) << 4));
        value = (short)(((value & 0xCCCC) >> 2) | ((value & 0x3333) << 2));
        value = (short)(((value & 0xAAAA) >> 1) | ((value & 0x5555) << 1));

        return (short)(bitLength == 12 ? value >> 4 : value >> 3);
    }

    public static int readInt(byte[] src, int srcOff) {
        return LengthEncoder.readInt(src, srcOff);
    }
    public static long readLong(byte[] src, int srcOff) {
        return LengthEncoder.readLong(src, srcOff);
    }
    /**
     * For example, mask 0x0FFF keeps only the low 12 bits of the value read.
     */
    public static short readShortMasked(byte[] b, int off, int mask) {
        int v = LengthEncoder.readShort(b, off);

        return (short)(v & mask);
    }
    /**
     * Writes the lowest byte first, filling dest[off] through dest[off + 7].
     */
    public static void writeLong(byte[] dest, int off, long v) {
        dest[off + 0] = (byte)(v);
        dest[off + 1] = (byte)(v >> 8);
        dest[off + 2] = (byte)(v >> 16);
        dest[off + 3] = (byte)(v >> 24);
        dest[off + 4] = (byte)(v >> 32);
        dest[off + 5] = (byte)(v >> 40);
        dest[off + 6] = (byte)(v >> 48);
        dest[off + 7] = (byte)(v >> 56);
    }
    /**
     * Writes the low byte at off and the high byte at off + 1.
     */
    public static void writeShort(byte[] dest, int off, short v) {
        dest[off + 0] = (byte)(v & 0xff);
        dest[off + 1] = (byte)(v >> 8);
    }
}
