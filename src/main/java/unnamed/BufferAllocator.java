/*
 * Holds one process-wide, swappable allocator for byte and int arrays. The default instance
 * allocates a fresh zeroed array of exactly the requested size, ignores exactSize and does nothing
 * with recycled buffers.
 */
package unnamed;

import java.util.Objects;

public class BufferAllocator {
    public static final BufferAllocator DEFAULT = new BufferAllocator(0);
    /**
     * Volatile so that an allocator installed by setInstance is seen by every thread that calls
     * getInstance.
     */
    public static volatile BufferAllocator current = DEFAULT;

    public BufferAllocator() {
    }

    public static BufferAllocator getInstance() {
        return current;
    }

    public static BufferAllocator getDefault() {
        return DEFAULT;
    }

    public static void setInstance(BufferAllocator allocator) {
        Objects.requireNonNull(allocator);
        current = allocator;
    }

    public byte[] allocateBytes(int sz, boolean exactSize) {
        return new byte[sz];
    }

    public int[] allocateInts(int sz, boolean exactSize) {
        return new int[sz];
    }

    public void recycleBytes(byte[] buf) {
    }

    public void recycleInts(int[] buf) {
    }

    public BufferAllocator(int unused) {
    }
}
