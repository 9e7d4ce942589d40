/*
 * Parses a header buffer into a list of LongKeyedItem entries and a boolean read at offset 504,
 * both through TarHeaderParser with the arguments shown. The entries are placed in a new
 * ArrayList, which getEntries returns directly.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordTable implements TarHeaderFields {

    public final List<LongKeyedItem> entries;
    public final boolean valid;

    public RecordTable(byte[] headerBuf) throws IOException {
        this.entries = new ArrayList(TarHeaderParser.readSparseEntries(headerBuf, 0, 21));
        this.valid = TarHeaderParser.parseFlag(headerBuf, 504);
    }

    public List<LongKeyedItem> getEntries() {
        return this.entries;
    }

    public boolean isValid() {
        return this.valid;
    }
}
