package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Splits a TLV message into its items: one type byte, one length byte, then that many value bytes.
 */
public final class TlvParser {
    private static final int HEADER_LENGTH = 2;

    private TlvParser() {
    }

    /**
     * Adds the items of data to entries in order; an item that runs past the end is dropped.
     */
    public static void parse(byte[] data, List<TlvEntry> entries) {
        if (data == null || entries == null) {
            return;
        }
        int pos = 0;
        while (pos + HEADER_LENGTH <= data.length) {
            int type = data[pos] & 0xFF;
            int length = data[pos + 1] & 0xFF;
            int start = pos + HEADER_LENGTH;
            if (start + length > data.length) {
                return;
            }
            entries.add(new TlvEntry(type, length, Arrays.copyOfRange(data, start, start + length)));
            pos = start + length;
        }
    }
}
