package unnamed;

import java.io.InputStream;

public abstract class CountingCompressorInputStream extends InputStream {
    /** The number of bytes that have passed through this stream. */
    public long count;

    public CountingCompressorInputStream() {}

    /**
     * Returns the number of bytes read, truncated to an int.
     *
     * @return The number of bytes read
     * @deprecated use {@link #getByteCount()} instead
     */
    @Deprecated
    public int getCount() {
        // The cast keeps only the low 32 bits, so counts past Integer.MAX_VALUE wrap:
        // 2,147,483,648 bytes reads as -2,147,483,648.
        return (int) this.count;
    }

    /**
     * Increments the counter of the number of bytes read.
     *
     * @param found
     *            The number of bytes found.
     */
    public void recordBytes(final int found) {
        addBytes(found);
    }

    /**
     * Returns the number of bytes read.
     *
     * @return The number of bytes read
     */
    public long getTotalCount() {
        return getByteCount();
    }
    /**
     * Increments the counter of the number of bytes read. A value of -1 (end of stream) is ignored.
     *
     * @param count
     *            The number of bytes found.
     */
    public void addBytes(final long count) {
        // Only exactly -1 is skipped; any other negative value lowers the count.
        if (count != -1L) {
            this.count += count;
        }
    }
    /**
     * Returns the number of bytes read.
     *
     * @return The number of bytes read
     */
    public long getByteCount() {
        return this.count;
    }
    /**
     * Decrements the counter of the number of bytes read.
     *
     * @param newCount
     *            the value to decrement by
     */
    public void subtractBytes(final long newCount) {
        // No lower bound is enforced, so the count can go negative.
        this.count -= newCount;
    }

    /** Alternate constructor; the argument is ignored. */
    public CountingCompressorInputStream(int ignored) {}
}
