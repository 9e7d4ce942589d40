/*
 * Builds one byte record in a single allocation by summing all part lengths first. The parts are a
 * header byte and a version byte, two random bytes, four random bytes, the three fixed byte
 * tables, an optional string option from CoapUtil, the LAST_BYTES marker, and finally the UTF-8
 * payload when it is not empty.
 */
package unnamed;

import android.text.TextUtils;

import java.nio.charset.Charset;

public class RecordEncoder {
    public static final int TOKEN_LENGTH = 4;
    public static final int VERSION = 1;
    public static final byte HEADER_BYTE = 84;
    public static final int MESSAGE_TYPE = 1;
    public static final byte CODE = 1;
    public static final int MESSAGE_ID_LENGTH = 2;
    public static final byte[] RANDOM_LENGTH_BYTES = {-69, 46, 119, 101, 108, 108, 45, 107, 110, 111, 119, 110};
    public static final byte[] ID_STR_PREFIX = {4, 99, 111, 114, 101};
    public static final byte[] CODE_PREFIX = {73, 115, 116, 61, 112, 108, 117, 103, 105, 110};
    public static final byte[] LAST_BYTES = {-1};

    public static byte[] encodeRecord(String query, String payload) {
        byte[] pathBytes = RANDOM_LENGTH_BYTES;
        // The 8 covers everything before RANDOM_LENGTH_BYTES: header, version, two random bytes
        // and four random bytes.
        int pathEnd = pathBytes.length + 8;
        byte[] idPrefix = ID_STR_PREFIX;
        int idEnd = pathEnd + idPrefix.length;
        byte[] codePrefix = CODE_PREFIX;
        int codeEnd = idEnd + codePrefix.length;
        byte[] queryOption = CoapUtil.encodeStringOption(query, 2041);
        // A null result from encodeStringOption adds no length, and the same null check skips its
        // copy below.
        int queryEnd = queryOption != null ? codeEnd + queryOption.length : codeEnd;
        byte[] lastBytes = LAST_BYTES;
        // For example, with a null option and an empty payload the total is 8 + 12 + 5 + 10 + 1 =
        // 36 bytes.
        int totalLength = queryEnd + lastBytes.length;
        byte[] payloadBytes;
        // A null or empty payload adds nothing; otherwise it adds its UTF-8 byte count, so "ab"
        // adds 2 and a multibyte character adds more than 1.
        if (!TextUtils.isEmpty(payload)) {
            payloadBytes = payload.getBytes(Charset.forName("UTF-8"));
            totalLength += payloadBytes.length;
        } else {
            payloadBytes = null;
        }
        byte[] record = new byte[totalLength];
        // These literals hold the same values as HEADER_BYTE and VERSION.
        record[0] = 84;
        record[1] = 1;
        System.arraycopy(CryptoUtil.generateRandomBytes(2), 0, record, 2, 2);
        System.arraycopy(CryptoUtil.generateRandomBytes(4), 0, record, 4, 4);
        System.arraycopy(pathBytes, 0, record, 8, pathBytes.length);
        // Copies must follow the same order as the length sums above, or arraycopy overruns the
        // array or leaves gaps in it.
        int offset = 8 + pathBytes.length;
        System.arraycopy(idPrefix, 0, record, offset, idPrefix.length);
        offset += idPrefix.length;
        System.arraycopy(codePrefix, 0, record, offset, codePrefix.length);
        offset += codePrefix.length;
        if (queryOption != null) {
            System.arraycopy(queryOption, 0, record, offset, queryOption.length);
            offset += queryOption.length;
        }
        System.arraycopy(lastBytes, 0, record, offset, lastBytes.length);
        offset += lastBytes.length;
        if (payloadBytes != null) {
            System.arraycopy(payloadBytes, 0, record, offset, payloadBytes.length);
        }
        return record;
    }
}
