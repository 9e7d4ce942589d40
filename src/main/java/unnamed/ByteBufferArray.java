package unnamed;

import java.nio.ByteBuffer;

/**
 * Access helper for a length-prefixed array of fixed-size elements in a ByteBuffer.
 */
public class ByteBufferArray {
    public ByteBuffer buffer;
    public int dataStart;
    public int count;
    public int elementSize;

    public ByteBufferArray()
    {
    }

    public ByteBufferArray(int i)
    {
    }

    /**
     * No bounds check against count: dataStart 8, elementSize 4, index 3 gives offset 20.
     */
    public int offsetOf(int index)
    {
        return dataStart + index * elementSize;
    }

    public int getDataStart()
    {
        return dataStart;
    }

    public void setBuffer(int dataStart, int elementSize, ByteBuffer buffer)
    {
        this.buffer = buffer;
        if (buffer != null) {
            // dataStart must be at least 4, or reading the count throws IndexOutOfBoundsException;
            // the count uses the buffer's current byte order.
            this.dataStart = dataStart;
            // the element count is stored in the four bytes before the data
            this.count = buffer.getInt(dataStart - 4);
            this.elementSize = elementSize;
        } else {
            // A null buffer resets all state, so getCount returns 0.
            this.dataStart = 0;
            this.count = 0;
            this.elementSize = 0;
        }
    }

    /**
     * Clear the state of this accessor and drop the buffer reference.
     */
    public void clear()
    {
        setBuffer(0, 0, null);
    }

    /**
     * Number of elements in the array.
     */
    public int getCount()
    {
        return count;
    }
}
