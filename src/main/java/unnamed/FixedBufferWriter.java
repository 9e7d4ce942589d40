/*
 * Range-encoder output that stores each encoded byte in a fixed array from a BufferAllocator.
 * count is the write position and returns to 0 on every reset. writeTo copies only the first count
 * bytes, and recycleBuffer hands the array back to the allocator.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Fixed Buffer Writer
 */
public final class FixedBufferWriter extends RangeEncoderBase {
    public final byte[] buffer;
    public int count;

    public FixedBufferWriter(int capacity, BufferAllocator bufferAllocator) {
        buffer = bufferAllocator.allocateBytes(capacity, false);
        reset();
    }

    @Override
    public int flush() {
        try {
            super.flush();
        } catch (IOException e) {
            throw new Error(); //should not happen
        }
        return count;
    }

    @Override
    public int getPendingSize() {
        // Written bytes plus cacheSize plus 4. For example, count 10 and cacheSize 2 give 16.
        return count + (int)cacheSize + 4;
    }

    @Override
    public void reset() {
        super.reset();
        count = 0;
    }

    @Override
    public void writeByte(int b) {
        // There is no capacity check, so writing past the array's length throws
        // ArrayIndexOutOfBoundsException.
        buffer[count++] = (byte)b;
    }

    public void recycleBuffer(BufferAllocator bufferAllocator) {
        bufferAllocator.recycleBytes(buffer);
    }

    public void writeTo(OutputStream output)  throws IOException{
        output.write(buffer, 0, count);
    }
}
