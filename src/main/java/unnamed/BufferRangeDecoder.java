/*
 * Range decoder that takes its compressed input from an in-memory byte array rather than from a
 * stream. init checks and consumes a five-byte header: a zero byte, then the initial 32-bit code.
 * It then copies the remaining size minus five bytes into the tail of the buffer. normalize shifts
 * one buffered byte into code whenever range drops below 2^24. isFinished reports true once every
 * byte is consumed and code has returned to zero. The buffer comes from a BufferAllocator and goes
 * back through releaseBuffer.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import org.tukaani.xz.CorruptedInputException;

public final class BufferRangeDecoder extends RangeDecoder {

    public static final int HEADER_SIZE = 5;

    public final byte[] buffer;

    public int bufferPos;

    public BufferRangeDecoder(int size, BufferAllocator bufferAllocator) {
        buffer = bufferAllocator.allocateBytes(size - HEADER_SIZE, false);
        // Starts fully consumed, so the decoder reports no input until init has loaded a chunk.
        bufferPos = buffer.length;
    }

    @Override
    public void normalize() throws IOException {
        if ((range & 0xFF000000) == 0) {
            try {
                code = (code << 8) | (buffer[bufferPos++] & 0xFF);
                range <<= 8;
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new CorruptedInputException();
            }
        }
    }

    public boolean isFinished() {
        return bufferPos == buffer.length && code == 0;
    }

    public void init(DataInputStream in, int size) throws IOException {
        if (size < HEADER_SIZE) {
            throw new CorruptedInputException();
        }

        int b = in.readUnsignedByte();
        if (b != 0x00) {
            throw new CorruptedInputException();
        }

        code = in.readInt();
        range = 0xFFFFFFFF;
        size = size - HEADER_SIZE;
        // The data is right-aligned in the buffer, so the end check in isFinished is always
        // bufferPos == buffer.length, whatever the chunk size. Example: a 4096-byte buffer and
        // size 1000 load 995 bytes at offset 3101.
        bufferPos = buffer.length - size;
        in.readFully(buffer, bufferPos, size);
    }

    public void releaseBuffer(BufferAllocator bufferAllocator) {
        bufferAllocator.recycleBytes(buffer);
    }
}
