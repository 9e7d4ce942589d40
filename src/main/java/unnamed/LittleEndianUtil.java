/*
 * Converts between long values and little-endian byte sequences of up to eight bytes, lowest byte
 * first. It works over byte sources and sinks, data streams, plain streams and arrays. Each reader
 * shifts byte k left by 8·k bits and ORs it in, and each writer emits the low byte and then shifts
 * the value right by 8.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LittleEndianUtil {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public interface ByteSource {
        int readByte() throws IOException;
    }

    public interface ByteSink {
        void accept(int value) throws IOException;
    }

    /**
     * Only counts above 8 fail, because a ninth byte would shift by 64, which Java masks to 0,
     * mixing it into the first byte. Zero or negative counts pass, read nothing and give 0.
     */
    public static void checkByteCount(int count) {
        if (count > 8) {
            throw new IllegalArgumentException("Can't read more than eight bytes into a long value");
        }
    }

    public static long readLongFromSource(ByteSource byteSource, int count) throws IOException {
        checkByteCount(count);
        long result = 0;
        for (int byteIdx = 0; byteIdx < count; byteIdx++) {
            // Sources must return 0 to 255, or -1 at the end. For example, bytes 0x34 then 0x12
            // with count 2 give 0x1234.
            long thisByte = (long) byteSource.readByte();
            if (thisByte == -1) {
                throw new IOException("Premature end of data");
            }
            result |= thisByte << (byteIdx * 8);
        }
        return result;
    }

    public static long readLongLE(DataInput dataInput, int byteCount) throws IOException {
        checkByteCount(byteCount);
        long result = 0;
        for (int byteIdx = 0; byteIdx < byteCount; byteIdx++) {
            // readUnsignedByte throws EOFException at the end instead of returning -1.
            result |= ((long) dataInput.readUnsignedByte()) << (byteIdx * 8);
        }
        return result;
    }

    @Deprecated
    public static long readLongFromStream(InputStream inputStream, int byteCount) throws IOException {
        checkByteCount(byteCount);
        long result = 0;
        for (int byteIdx = 0; byteIdx < byteCount; byteIdx++) {
            long thisByte = (long) inputStream.read();
            if (thisByte == -1) {
                throw new IOException("Premature end of data");
            }
            result |= thisByte << (byteIdx * 8);
        }
        return result;
    }

    public static long readLong(byte[] data) {
        // Uses the whole array, so an array longer than 8 bytes throws IllegalArgumentException.
        return readLongAt(data, 0, data.length);
    }

    public static long readLongAt(byte[] data, int startOffset, int byteCount) {
        checkByteCount(byteCount);
        long result = 0;
        for (int byteIdx = 0; byteIdx < byteCount; byteIdx++) {
            // The mask keeps a byte such as -1 from sign-extending and setting all the higher
            // bits.
            result |= (((long) data[startOffset + byteIdx]) & 255) << (byteIdx * 8);
        }
        return result;
    }

    public static void writeLongTo(ByteSink byteSink, long valueLong, int byteCount) throws IOException {
        long currentValue = valueLong;
        // There is no count check, and writers take the low byteCount bytes. Because >>= keeps the
        // sign, bytes past the eighth are 255 for negative values and 0 otherwise. For example,
        // 0x1234 with count 3 writes 0x34, 0x12, 0x00.
        for (int byteIdx = 0; byteIdx < byteCount; byteIdx++) {
            byteSink.accept(((int) currentValue) & 255);
            currentValue >>= 8;
        }
    }

    @Deprecated
    public static void writeLongData(DataOutput dataOutput, long valueLong, int byteCount) throws IOException {
        long currentValue = valueLong;
        for (int byteIdx = 0; byteIdx < byteCount; byteIdx++) {
            dataOutput.write(((int) currentValue) & 255);
            currentValue >>= 8;
        }
    }

    public static void writeLongStream(OutputStream outputStream, long valueLong, int byteCount) throws IOException {
        long currentValue = valueLong;
        for (int byteIdx = 0; byteIdx < byteCount; byteIdx++) {
            outputStream.write(((int) currentValue) & 255);
            currentValue >>= 8;
        }
    }

    public static void writeLongToBytes(byte[] data, long valueLong, int startOffset, int byteCount) {
        long currentValue = valueLong;
        for (int byteIdx = 0; byteIdx < byteCount; byteIdx++) {
            data[startOffset + byteIdx] = (byte) (((int) currentValue) & 255);
            currentValue >>= 8;
        }
    }

    @Deprecated
    public static class InputStreamSource implements ByteSource {
        public final InputStream stream;

        public InputStreamSource(InputStream sourceStream) {
            this.stream = sourceStream;
        }

        @Override
        public int readByte() throws IOException {
            // Passes read()'s -1 at end of stream straight through, which readLongFromSource
            // reports as a premature end.
            return this.stream.read();
        }
    }

    public static class OutputStreamSink implements ByteSink {
        public final OutputStream stream;

        public OutputStreamSink(OutputStream targetStream) {
            this.stream = targetStream;
        }

        @Override
        public void accept(int theByte) throws IOException {
            this.stream.write(theByte);
        }
    }
}
