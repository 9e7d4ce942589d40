package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Reads bits from an underlying stream in little endian order.
 *
 * @see java.io.InputStream
 */
public final class LittleEndianBitReader extends OrderedBitReader {

    /**
     * Creates a new instance to read bits from an underlying stream
     * with little endian order.
     *
     * @param inputStream the stream to read bits from
     */
    public LittleEndianBitReader(InputStream inputStream) {
        super(inputStream, ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Reads a single bit.
     *
     * @return bit as {@code 1} or {@code 0}
     * @throws IOException if reading fails
     */
    public int readBit() throws IOException {
        return (int) nextBits(1);
    }


    /**
     * Reads at most 8 bits per call. A negative count or one above 8 throws IOException before any
     * bits are consumed.
     */
    public long readBits(int count) throws IOException {
        if (count < 0 || count > 8) {
            throw new IOException("Trying to read " + count + " bits, at most 8 are allowed");
        }
        return nextBits(count);
    }


    public int readByte() throws IOException {
        return (int) nextBits(8);
    }

}
