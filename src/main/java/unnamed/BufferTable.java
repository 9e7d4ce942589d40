package unnamed;

import java.nio.ByteBuffer;

/**
 * Vector of 16-bit values stored in a byte buffer
 *
 */
public final class BufferTable extends ByteBufferArray {
    public BufferTable() {
        super(0);
    }

    /**
     * Buffer table initialization
     *
     * @param row Start position in the buffer
     * @param buffer buffer
     */
    public BufferTable init(int row, ByteBuffer buffer) {
        // Element size is 16 / 8 = 2 bytes.
        setBuffer(row, Short.SIZE / Byte.SIZE, buffer);
        return this;
    }

    /**
     * Gets the specified position data
     *
     * @param row Element index
     * @return Signed short
     */
    public short getShort(int row) {
        // Byte order follows the order set on the buffer.
        return buffer.getShort(offsetOf(row));
    }

    /**
     * Gets the specified position data
     *
     * @param row Element index
     * @return Unsigned short
     */
    public int getUnsignedShort(int row) {
        // Masking maps the signed value into 0 to 65535, so -1 becomes 65535.
        return getShort(row) & 0xFFFF;
    }
}
