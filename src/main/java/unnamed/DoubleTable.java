/*
 * Stores double values in a ByteBuffer array. setDouble passes Double.BYTES (8) as the element
 * width to setBuffer and returns this for chaining; getDouble reads at offsetOf(index).
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * 存放 double 值的 byte buffer 数组
 */
public final class DoubleTable extends ByteBufferArray {
    public DoubleTable() {
        super(0);
    }

    public DoubleTable setDouble(int index, ByteBuffer buffer) {
        this.setBuffer(index, Double.BYTES, buffer);
        return this;
    }

    public double getDouble(int index) {
        return this.buffer.getDouble(this.offsetOf(index));
    }
}
