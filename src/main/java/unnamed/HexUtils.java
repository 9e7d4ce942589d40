/*
 * Converts between byte arrays and hex text, and walks a tag-length-value byte buffer. Encoding
 * picks each nibble's digit from HEX_DIGITS or uses String.format, while decoding maps each
 * character pair through hexCharToNibble. parse reads entries from a start offset, copies each
 * value with copyRange, hands it to a TlvListener and ends with onComplete.
 */
package unnamed;

/**
 * 十六进制字符串与字节数组转换工具类。
 */
public class HexUtils {

    public static final String HEX_DIGITS = "0123456789abcdef";

    public static final int NIBBLE_MIN = 0;

    public static final int NIBBLE_MAX = 0x0F;

    public static final int NIBBLE_SHIFT = 4;

    public static final int HEX_LETTER_BASE = 10;

    public static final char DIGIT_ZERO_CHAR = '0';

    public static final char DIGIT_NINE_CHAR = '9';

    public static final char UPPER_A_CHAR = 'A';

    public static final char UPPER_F_CHAR = 'F';

    public static final char LOWER_A_CHAR = 'a';

    public static final char LOWER_F_CHAR = 'f';

    public static final int CHARS_PER_BYTE = 2;

    public static final int BYTE_STEP = 2;

    public static final int NIBBLES_PER_BYTE = 2;

    /**
     * 将十六进制字符转换为 4bit 值。
     *
     * @param ch 十六进制字符
     * @return 对应的 4bit 值
     */
    public static int hexCharToNibble(char ch) {
        // Checks digits, then upper-case and then lower-case letters; any other character falls
        // through to NIBBLE_MIN, so 'g' decodes as 0 instead of failing.
        if (ch >= DIGIT_ZERO_CHAR && ch <= DIGIT_NINE_CHAR) {
            return ch - DIGIT_ZERO_CHAR;
        }
        if (ch >= UPPER_A_CHAR && ch <= UPPER_F_CHAR) {
            return ch - UPPER_A_CHAR + HEX_LETTER_BASE;
        }
        if (ch >= LOWER_A_CHAR && ch <= LOWER_F_CHAR) {
            return ch - LOWER_A_CHAR + HEX_LETTER_BASE;
        }
        return NIBBLE_MIN;
    }

    /**
     * 将字节数组转换为小写十六进制字符串。
     *
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Sized for two characters per byte.
        StringBuilder builder = new StringBuilder(bytes.length * CHARS_PER_BYTE);
        for (byte value : bytes) {
            // The shift sign-extends a negative byte and the mask keeps the high nibble:
            // (byte)0xA5 >> 4 is -6, and -6 & 0x0F is 10, giving 'a'; the low nibble 5 gives the
            // second digit, making "a5".
            builder.append(HEX_DIGITS.charAt((value >> NIBBLE_SHIFT) & NIBBLE_MAX));
            builder.append(HEX_DIGITS.charAt(value & NIBBLE_MAX));
        }
        return builder.toString();
    }

    /**
     * 将十六进制字符串转换为字节数组。
     *
     * @param hexString 十六进制字符串
     * @return 字节数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null) {
            return new byte[0];
        }
        int length = hexString.length();
        // The loop reads positions i and i + 1, so the string needs an even length; "0aFF" yields
        // {0x0a, (byte)0xff}.
        byte[] bytes = new byte[length / NIBBLES_PER_BYTE];
        for (int i = 0; i < length; i += BYTE_STEP) {
            int high = hexCharToNibble(hexString.charAt(i));
            int low = hexCharToNibble(hexString.charAt(i + 1));
            bytes[i / BYTE_STEP] = (byte) ((high << NIBBLE_SHIFT) | low);
        }
        return bytes;
    }

    public static String toHex(byte[] b) {
        return toHexString(b, false);
    }

    /**
     * Null and empty input both give ""; Formatter prints a negative Byte as unsigned, so -1
     * becomes "ff" or "FF".
     */
    public static String toHexString(byte[] b, boolean isCaps) {
        if (b != null && b.length > 0) {
            StringBuilder hexSb = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                if (isCaps) {
                    hexSb.append(String.format("%02X", b[i]));
                } else {
                    hexSb.append(String.format("%02x", b[i]));
                }
            }
            return hexSb.toString();
        } else {
            return "";
        }
    }

    /**
     * Receives each entry in buffer order, then a single completion call.
     */
    public interface TlvListener {
        void onEntry(byte tag, int size, byte[] data);

        void onComplete();
    }

    /**
     * rd is the buffer and pos the offset of the first tag; each entry is a tag byte, a length,
     * then the value.
     */
    public static void parse(byte[] rd, int pos, TlvListener listener) {
        int dataLen;
        // With fewer than two bytes left no entry is read, but onComplete is still called.
        if (pos < rd.length - 1) {
            // An entry that starts in the last two bytes is reported only if its length takes one byte.
            while (pos < rd.length - 2 || (pos == rd.length - 2 && !isLongLength(rd[pos + 1]))) {
                byte tag = rd[pos];
                if (isLongLength(rd[pos + 1])) {
                    // Long form packs seven bits from each of two length bytes: 0x81 0x05 gives (1
                    // << 7) + 5 = 133.
                    dataLen = ((rd[pos + 1] & 0x7f) << 7) + (rd[pos + 2] & 0x7f);
                    pos += 3;
                } else {
                    dataLen = rd[pos + 1] & 0x7f;
                    pos += 2;
                }
                int ep = pos + dataLen;
                if (dataLen != 0) {
                    // Clips a length that runs past the end: with rd.length 10, pos 8 and dataLen
                    // 5, ep is 13, so dataLen becomes 2 and ep 10, which ends the loop.
                    if (ep > rd.length) {
                        AudioLogger.d("TLV长度异常，缩短返回数据长度。");
                        dataLen -= ep - rd.length;
                        ep = rd.length;
                    }
                    byte[] data = copyRange(rd, pos, dataLen);
                    listener.onEntry(tag, dataLen, data);
                } else {
                    listener.onEntry(tag, dataLen, new byte[0]);
                }
                pos = ep;
            }
        }
        listener.onComplete();
    }

    public static boolean isLongLength(byte tlvLength) {
        return (tlvLength & 0x80) != 0;
    }

    public static byte[] copyRange(byte[] array, int from, int size) {
        byte[] output = new byte[size];
        System.arraycopy(array, from, output, 0, size);
        return output;
    }
}
