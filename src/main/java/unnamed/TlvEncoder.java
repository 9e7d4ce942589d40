package unnamed;

public class TlvEncoder {
    /* encodes the value big-endian, prefixed with its byte count */
    public static byte[] encodeLong(long value) {
        // Zero still takes one byte. Example: 0x1234 shifts to 0x12, then to 0, so byteLength ends
        // at 2.
        int byteLength = 1;

        for (long remaining = value; (remaining >>= 8L) != 0L; ++byteLength) {
            // counts the bytes needed for the value
        }

        byte[] result = new byte[byteLength + 1];
        result[0] = (byte) byteLength;

        for (int idx = 1; idx <= byteLength; ++idx) {
            // Most significant byte comes first. Example: 0x1234 gives [2, 0x12, 0x34].
            result[idx] = (byte) ((int) (value >> (byteLength - idx) * 8));
        }

        return result;
    }

    public static byte[] encodeBytes(byte[] data, int offset, int length) {
        // The prefix holds the length in bits. A full-length array is appended whole, and offset
        // is ignored.
        return data.length == length
            ? ByteUtils.concat(encodeLong(8 * length), data)
            : ByteUtils.concat(encodeLong(8 * length),
                ByteUtils.copyRange(data, offset, length + offset));
    }

    public static byte[] encodeByte(byte value) {
        return ByteUtils.concat(encodeLong(8L), new byte[] {value});
    }

    /* encodes the value big-endian, followed by its byte count */
    public static byte[] encodeLongPadded(long value) {
        int byteLength = 1;

        for (long remaining = value; (remaining >>= 8L) != 0L; ++byteLength) {
            // counts the bytes needed for the value
        }

        byte[] result = new byte[byteLength + 1];
        // The count goes last. Example: 0x1234 gives [0x12, 0x34, 2].
        result[byteLength] = (byte) byteLength;

        for (int idx = 0; idx < byteLength; ++idx) {
            result[idx] = (byte) ((int) (value >> (byteLength - idx - 1) * 8));
        }

        return result;
    }
}
