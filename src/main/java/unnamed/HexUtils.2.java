package unnamed;

public class HexUtils {
    public static String toHex(byte[] b) {
        return toHexString(b, false);
    }

    /**
     * Null or empty input gives "". Otherwise each byte, negative ones included, becomes exactly
     * two hex digits.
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

    public interface TlvListener {
        void onEntry(byte tag, int size, byte[] data);

        void onComplete();
    }

    public static void parse(byte[] rd, int pos, TlvListener listener) {
        int dataLen;
        if (pos < rd.length - 1) {
            // An entry that starts in the last two bytes is never reported.
            while (pos < rd.length - 2) {
                byte tag = rd[pos];
                if (isLongLength(rd[pos + 1])) {
                    // When the top bit of the first length byte is set, the length is 14 bits
                    // spread over two bytes. Example: 0x81 0x05 gives (1<<7)+5 = 133.
                    dataLen = ((rd[pos + 1] & 0x7f) << 7) + (rd[pos + 2] & 0x7f);
                    pos += 3;
                } else {
                    dataLen = rd[pos + 1] & 0x7f;
                    pos += 2;
                }
                int ep = pos + dataLen;
                if (dataLen != 0) {
                    // A length that runs past the end is cut down to the bytes left rather than
                    // rejected.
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
        // onComplete is called even when no entry was parsed.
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
