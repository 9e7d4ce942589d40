/*
 * A fixed-size circular byte window: writeByte and copyMatch append at writeIndex, readByte drains
 * from readIndex, and equal indices mean there is nothing to read.
 */
package unnamed;

public final class RingBuffer {
    public final byte[] buffer;
    public final int capacity;
    public int writeIndex = 0;
    public int readIndex = 0;

    public RingBuffer(int capacity) {
        buffer = new byte[capacity];
        this.capacity = capacity;
    }

    public boolean hasData() {
        return readIndex != writeIndex;
    }

    /**
     * Copies len bytes starting dist back, one byte at a time, so when len exceeds dist the
     * pattern repeats. For example, with capacity 8, writeIndex 2 and dist 3, copying starts at
     * (-1+8)%8 = 7.
     */
    public void copyMatch(int dist, int len) {
        int from = writeIndex - dist;
        int to = from + len;
        for (int i = from; i < to; i++) {
            buffer[writeIndex] = buffer[(i + capacity) % capacity];
            writeIndex = (writeIndex + 1) % capacity;
        }
    }

    public int readByte() {
        if (!hasData()) {
            return -1;
        }
        int b = buffer[readIndex];
        readIndex = (readIndex + 1) % capacity;
        // Masking gives 0 to 255, which leaves -1 free to signal an empty buffer.
        return b & 255;
    }

    public void writeByte(int b) {
        buffer[writeIndex] = (byte) b;
        writeIndex = (writeIndex + 1) % capacity;
    }
}
