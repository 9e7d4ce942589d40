/*
 * Views a byte buffer as a table of floats: putFloat hands the buffer to the parent with a 4-byte
 * entry size, and getFloat reads at the offset the parent computes for an index.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FloatTable extends ByteBufferArray {
    public FloatTable() {
        super(0);
    }

    public FloatTable putFloat(int index, ByteBuffer byteBuffer) {
        // each entry is a 4-byte float
        setBuffer(index, 4, byteBuffer);
        return this;
    }

    public float getFloat(int index) {
        return buffer.getFloat(offsetOf(index));
    }
}
