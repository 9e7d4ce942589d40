package unnamed;

/**
 * Parses one CoAP-framed packet of the local network: the 4-byte header and token, the options,
 * and the payload after the 0xFF marker. mParseLength is the read position and mBodyLength the
 * number of valid bytes.
 */
public class BasePacketParser {
    public static final int HEADER_LENGTH = 4;

    public static final int COAP_VERSION = 1;

    public static final int EXTEND_ONE_BYTE = 13;

    public static final int EXTEND_TWO_BYTES = 14;

    public static final int EXTEND_ONE_BYTE_BASE = 13;

    public static final int EXTEND_TWO_BYTES_BASE = 269;

    public int mParseLength;

    public int mBodyLength;

    /**
     * Parses the first length bytes of data.
     *
     * @return 0 on success, 4 for empty input, 1 for a header error, 2 for an option error and 3
     *     for a payload error
     */
    public int parse(byte[] data, int length) {
        if (data == null || length == 0) {
            return 4;
        }
        mBodyLength = Math.min(length, data.length);
        if (!parseHeader(data)) {
            return 1;
        }
        if (!parseOption(data)) {
            return 2;
        }
        return parsePayloads(data) ? 0 : 3;
    }

    /**
     * Checks the version and skips the header and token, leaving mParseLength on the first option.
     */
    public boolean parseHeader(byte[] data) {
        if (data == null || mBodyLength < HEADER_LENGTH) {
            return false;
        }
        if (((data[0] & 0xC0) >> 6) != COAP_VERSION) {
            return false;
        }
        int tokenLength = data[0] & 0x0F;
        mParseLength = HEADER_LENGTH + tokenLength;
        return mParseLength <= mBodyLength;
    }

    /**
     * Whether there are bytes left for options and payload; subclasses walk the options.
     */
    public boolean parseOption(byte[] data) {
        return data != null && mParseLength < mBodyLength;
    }

    /**
     * Whether the payload position lies within the packet; subclasses read the payload.
     */
    public boolean parsePayloads(byte[] payload) {
        return payload != null && mParseLength <= mBodyLength;
    }

    /**
     * Reads an option delta or length nibble, with its extended bytes (13: one more byte, 14: two)
     * which it steps over.
     *
     * @return the value, or 0 when the nibble is 15 or the extended bytes are missing
     */
    public int parseExtendedLength(byte[] data, int nibble) {
        if (nibble < EXTEND_ONE_BYTE) {
            return nibble;
        }
        if (nibble == EXTEND_ONE_BYTE) {
            if (mParseLength >= mBodyLength) {
                return 0;
            }
            return (data[mParseLength++] & 0xFF) + EXTEND_ONE_BYTE_BASE;
        }
        if (nibble == EXTEND_TWO_BYTES) {
            if (mParseLength + 1 >= mBodyLength) {
                return 0;
            }
            int value = ((data[mParseLength] & 0xFF) << 8) | (data[mParseLength + 1] & 0xFF);
            mParseLength += 2;
            return value + EXTEND_TWO_BYTES_BASE;
        }
        return 0;
    }
}
