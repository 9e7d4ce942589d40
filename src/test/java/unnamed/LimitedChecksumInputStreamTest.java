package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * A checksummed stream stops at its byte count, even when the data goes on past it.
 */
public class LimitedChecksumInputStreamTest {
    @Test
    public void bulkReadStopsAtTheCountedBytes() throws IOException {
        CRC32 crc = new CRC32();
        crc.update(new byte[] {1, 2, 3});
        // The counted part 1, 2, 3 is followed by bytes of the next entry.
        LimitedChecksumInputStream in = new LimitedChecksumInputStream(new CRC32(),
                new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5}), 3, crc.getValue());
        byte[] buf = new byte[8];

        assertEquals(3, in.read(buf, 0, buf.length));
        assertEquals(-1, in.read(buf, 0, buf.length));
    }
}
