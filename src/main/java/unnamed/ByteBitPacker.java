/*
 * Converts between arrays of '0'/'1' characters and packed bytes, eight characters per byte, with
 * the leftmost character of each group as the most significant bit. Groups are taken from the end
 * of the input, so the last eight characters become the first output byte, and unpacking walks the
 * same way back. Packing and unpacking therefore undo each other for lengths that are multiples of
 * eight. The codec methods map decode to packing and encode to unpacking.
 */
package unnamed;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;

/**
 * 位打包，
 * 将字节数组中的每个字节打成bit，形成一个多字节数组，
 * 最高位在前。解包只是它的反向过程。
 *
 */
public class ByteBitPacker implements ByteDecoder, BytesEncoder {

    public static final int BIT_7 = 0b1 << 6;
    public static final int BIT_6 = 0b1 << 5;
    public static final int BIT_5 = 0b1 << 4;
    public static final int BIT_4 = 0b1 << 3;
    public static final int BIT_3 = 0b1 << 2;
    public static final int BIT_2 = 0b1 << 1;
    public static final int BIT_1 = 0b1;
    public static final int BIT_0 = 0b1 << 7;
    public static final char[] EMPTY_CHARS = new char[0];
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Index i holds 1 << i, so index 0 is the least significant bit and index 7 (BIT_0, 0x80) the
     * most significant; the pack and unpack loops depend on this order.
     */
    public static final int[] BIT_MASKS = new int[] {BIT_1, BIT_2, BIT_3, BIT_4,
            BIT_5, BIT_6, BIT_7, BIT_0};

    /**
     * Example: the 16 bytes "0000000100000010" give {0x02, 0x01}, the last group packed first.
     * Only '1' sets a bit; any other value reads as 0. The output length is length / 8 rounded
     * down, so with 10 characters the first two are dropped, and fewer than 8 give a new
     * zero-length array.
     */
    public static byte[] packBitBytes(byte[] bytes) {
        if (isEmptyBytes(bytes)) {
            return EMPTY_BYTES;
        }
        final int length = bytes.length;
        byte[] destBytes = new byte[length >> 3];
        // bytes index
        int bi = length - 1;
        int dbi = 0;
        for (; dbi < destBytes.length; dbi ++, bi -= 8) {
            for (int masksi = 0; masksi < BIT_MASKS.length; masksi ++) {
                // bi - masksi walks the group from right to left, so the rightmost character lands
                // in bit 0.
                if (bytes[bi - masksi] == '1') {
                    destBytes[dbi] |= (byte) BIT_MASKS[masksi];
                }
            }
        }
        return destBytes;
    }

    /**
     * Same layout and length rules as packBitBytes, reading chars.
     */
    public static byte[] packBitChars(char[] chars) {
        if (chars == null || chars.length == 0) {
            return EMPTY_BYTES;
        }
        final int length = chars.length;
        byte[] destBytes = new byte[length >> 3];
        // char index
        int ci = length - 1;
        int dbi = 0;
        for (; dbi < destBytes.length; dbi ++, ci -= 8) {
            for (int masksi = 0; masksi < BIT_MASKS.length; masksi ++) {
                if (chars[ci - masksi] == '1') {
                    destBytes[dbi] |= (byte) BIT_MASKS[masksi];
                }
            }
        }
        return destBytes;
    }

    public byte[] packBitString(String bitStr) {
        if (bitStr == null) {
            return EMPTY_BYTES;
        }
        return packBitChars(bitStr.toCharArray());
    }

    public static boolean isEmptyBytes(byte[] bs) {
        return bs == null || bs.length == 0;
    }

    /**
     * Each input byte becomes eight '0'/'1' bytes, written from the end of the output backwards,
     * so {0x02, 0x01} gives "0000000100000010"; the result is always eight times the input length.
     */
    public static byte[] unpackToBitBytes(byte[] packedBytes) {
        if (isEmptyBytes(packedBytes)) {
            return EMPTY_BYTES;
        }
        final int length = packedBytes.length;
        byte[] bytes = new byte[length << 3];
        int bi = bytes.length - 1;
        int pbi = 0;
        for (; pbi < length; pbi ++, bi -= 8) {
            for (int i = 0; i < BIT_MASKS.length; i ++) {
                // (byte)BIT_MASKS[7] is -128, and after sign extension the AND is still non-zero
                // exactly when bit 7 of the input byte is set.
                if (((byte)BIT_MASKS[i] & packedBytes[pbi]) == 0) {
                    bytes[bi - i] = '0';
                } else {
                    bytes[bi - i] = '1';
                }
            }
        }
        return bytes;
    }

    public static char[] unpackToBitChars(byte[] packedBytes) {
        if (isEmptyBytes(packedBytes)) {
            return EMPTY_CHARS;
        }
        final int length = packedBytes.length;
        char[] chars = new char[length << 3];
        int ci = chars.length - 1;
        int pbi = 0;
        for (; pbi < length; pbi ++, ci -= 8) {
            for (int i = 0; i < BIT_MASKS.length; i ++) {
                if (((byte)BIT_MASKS[i] & packedBytes[pbi]) == 0) {
                    chars[ci - i] = '0';
                } else {
                    chars[ci - i] = '1';
                }
            }
        }
        return chars;
    }

    public static String toBitString(byte[] packedBytes) {
        return new String(unpackToBitChars(packedBytes));
    }

    @Override
    public byte[] decode(byte[] packedBytes) {
        return packBitBytes(packedBytes);
    }

    @Override
    public byte[] encode(byte[] bytes) {
        return unpackToBitBytes(bytes);
    }

    /**
     * Null gives EMPTY_BYTES; byte[], char[] and String are all packed, and any other type throws
     * DecoderException.
     */
    @Override
    public Object decode(Object object) throws DecoderException {
        if (object == null) {
            return EMPTY_BYTES;
        }
        if (object instanceof byte[]) {
            return packBitBytes((byte[]) object);
        }
        if (object instanceof char[]) {
            return packBitChars((char[]) object);
        }
        if (object instanceof String) {
            return packBitChars(((String) object).toCharArray());
        }
        throw new DecoderException("argument not a byte array");
    }

    /**
     * Accepts only byte[] and, unlike encode(byte[]), returns a char[] of '0'/'1'; null and other
     * types throw EncoderException.
     */
    @Override
    public Object encode(Object object) throws EncoderException {
        if (object instanceof  byte[]) {
            return unpackToBitChars((byte[]) object);
        }
        throw new EncoderException("argument not a byte array");
    }
}
