/*
 * Keeps a list of block records and writes them as an XZ Index. It writes an indicator byte, the
 * record count, each record's two sizes as variable-length integers, padding, and then a CRC32.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

import org.tukaani.xz.XZIOException;

/**
 * XZ Index encoder.
 */
public class XzIndexEncoder extends AbstractIndexEncoder {
    public final ArrayList<XzIndexRecord> records = new ArrayList<XzIndexRecord>();

    public XzIndexEncoder() {
        super(new XZIOException("XZ Stream or its Index has grown too big"));
    }

    @Override
    public void add(long unpaddedSize, long uncompressedSize) throws XZIOException {
        // If the superclass rejects the sizes and throws, no record is appended, so the list holds
        // only sizes that super.add accepted.
        super.add(unpaddedSize, uncompressedSize);
        records.add(new XzIndexRecord(unpaddedSize, uncompressedSize));
    }

    public void writeIndex(OutputStream out) throws IOException {
        CRC32 crc32 = new CRC32();
        CheckedOutputStream outChecked = new CheckedOutputStream(out, crc32);

        // Index Indicator
        outChecked.write(0x00);

        // Number of Records
        VliEncoder.writeVli(outChecked, recordCount);

        // List of Records
        for (XzIndexRecord xzIndexRecord : records) {
            VliEncoder.writeVli(outChecked, xzIndexRecord.unpaddedSize);
            VliEncoder.writeVli(outChecked, xzIndexRecord.uncompressedSize);
        }

        // Padding
        for (int i = getPaddingSize(); i > 0; --i)
            outChecked.write(0x00);

        // CRC32
        long value = crc32.getValue();
        // The CRC covers everything written through outChecked and is itself written to out
        // directly, lowest byte first: a value of 0x11223344 becomes the bytes 44 33 22 11.
        for (int i = 0; i < 4; i++)
            out.write((byte) (value >>> (i * 8)));
    }
}
