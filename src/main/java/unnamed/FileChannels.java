package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Objects;

/**
 * Static helper methods for {@link FileChannel}.
 */
public final class FileChannels {

    /**
     * Tests if the contents of two files are equal, returning {@code true} if the contents are equal, or {@code false} if the contents are not equal.
     *
     * @param source
     *            Source FileChannel.
     * @param target
     *            Target FileChannel.
     * @param bufferSize
     *            Buffer size in bytes.
     * @return Whether the files have the same size and contents, which is always true if they are the same file.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public static boolean contentEquals(FileChannel source, FileChannel target, final int bufferSize) throws IOException {
        // Also true when both are null.
        if (Objects.equals(source, target)) {
            return true;
        }
        // A null channel counts as size 0, so a null channel and an empty file compare equal.
        final long size1 = sizeOf(source);
        final long size2 = sizeOf(target);
        if (size1 != size2) {
            return false;
        }
        if (size1 == 0 && size2 == 0) {
            return true;
        }
        // allocateDirect rejects a negative bufferSize.
        final ByteBuffer byteBuffer1 = ByteBuffer.allocateDirect(bufferSize);
        final ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(bufferSize);
        while (true) {
            // Reads start at each channel's current position and advance it.
            final int read1 = source.read(byteBuffer1);
            final int read2 = target.read(byteBuffer2);
            ((Buffer) byteBuffer1).clear();
            ((Buffer) byteBuffer2).clear();
            // Both channels are exhausted, so the result rests on a final buffer comparison.
            if (read1 == -1 && read2 == -1) {
                return byteBuffer1.equals(byteBuffer2);
            }
            // Any read that returns a different count ends the comparison as unequal.
            if (read1 != read2) {
                return false;
            }
            if (!byteBuffer1.equals(byteBuffer2)) {
                return false;
            }
        }
    }

    public static long sizeOf(final FileChannel channel) throws IOException {
        return channel != null ? channel.size() : 0;
    }
}
