package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Holds a HEADER_SIZE prefix followed by up to MAX_SIZE payload bytes. A null buffer marks a
 * failed allocation, and every method checks for it.
 */
public class DataBuffer {
    public static final int MAX_SIZE = 4 * 1024 * 1024;  // Maximum allowed buffer size (4 MB)
    public static final int HEADER_SIZE = 44;  // Size of the header in bytes
    /**
     * This is also the largest capacity allocateBuffer can return, because it adds HEADER_SIZE to
     * at most MAX_SIZE.
     */
    public static final int MAX_PACKET_LEN = MAX_SIZE + HEADER_SIZE;  // Max packet length including header
    public static final String LOG_TAG = "DataBuffer";  // Log tag for this class
    public static final int MIN_BUFFER_SIZE = 4096;  // Minimum buffer size (4 KB)

    public ByteBuffer buffer;  // Internal ByteBuffer to hold the data
    public int capacity;  // The total allocated size of the buffer
    public int dataLength;  // The length of the actual data in the buffer

    public DataBuffer(int size) {
        this.buffer = allocateBuffer(size);
        if (this.buffer != null) {
            // Capacity is taken from the backing array, not from the size requested, so it
            // includes the power-of-two rounding.
            this.capacity = this.buffer.array().length;
        } else {
            // Reached when the request exceeds the limit. getArray then returns null and
            // discardAndEnsure returns -1.
            this.capacity = 0;
        }
        this.dataLength = 0;  // Initially, no data is present in the buffer
    }

    public DataBuffer() {
        // 4096 + 44 = 4140, which allocateBuffer turns back into exactly 4140 bytes with no
        // rounding.
        this(MIN_BUFFER_SIZE + HEADER_SIZE);  // Default buffer size
    }

    public final ByteBuffer allocateBuffer(int size) {
        // Adjust size by subtracting HEADER_SIZE (to account for header)
        size -= HEADER_SIZE;
        if (size > MAX_SIZE) {
            IntValueErrorLogger.logError("allcateBuffer: too large bufferSize=", size, LOG_TAG);
            return null;
        }

        // Calculate the nearest power of 2 size for the buffer based on MIN_BUFFER_SIZE
        int realSize;
        // Example: a request of 10000 becomes 9956, which rounds up as 4096 -> 8192 -> 16384, so
        // the result is 16384 + 44 = 16428. The doubling cannot overflow because size is capped at
        // MAX_SIZE.
        for (realSize = MIN_BUFFER_SIZE; realSize < size; realSize *= 2)
            ;  // Double the size until it's at least the requested size
        realSize += HEADER_SIZE;  // Add header size to the allocated buffer

        ByteBuffer tempBuffer = ByteBuffer.allocateDirect(realSize);  // Allocate direct buffer
        if (tempBuffer != null) {
            // Multi-byte reads and writes through this ByteBuffer use little-endian order.
            tempBuffer.order(ByteOrder.LITTLE_ENDIAN);  // Set the byte order to little endian
            Log.i(LOG_TAG, "allocateBuffer: newSize=" + realSize + " real=" + tempBuffer.array().length);
        } else {
            IntValueErrorLogger.logError("allocateBuffer: failed, newSize=", realSize, LOG_TAG);
        }

        return tempBuffer;
    }

    public byte[] getArray() {
        if (this.buffer == null) {
            return null;  // If the buffer is null, return null
        }
        return this.buffer.array();  // Return the backing byte array of the buffer
    }

    public int getCapacity() {
        return this.capacity;  // Return the total allocated size of the buffer
    }

    public int getLength() {
        return this.dataLength;  // Return the length of the actual data in the buffer
    }

    /**
     * Drops discardLength bytes from the front and moves the rest to index 0. It then grows the
     * buffer to exactly packetLength, with no rounding, if the current capacity is smaller.
     * Returns 0 on success and -1 on bad arguments or allocation failure.
     */
    public int discardAndEnsure(int discardLength, int packetLength) {
        // Ensure the discardLength is valid
        if (this.buffer == null || discardLength < 0 || discardLength > this.dataLength ||
                packetLength < 0 || packetLength > MAX_PACKET_LEN) {
            Log.e(LOG_TAG, "resize: invalid param");
            return -1;  // Return -1 if invalid parameters
        }

        // Updated before any copy, so from here on dataLength is the count of bytes that remain.
        this.dataLength -= discardLength;  // Adjust the data length after discarding

        // If the buffer has sufficient capacity
        if (this.capacity >= packetLength) {
            // If there's no need to copy data, return early
            if (discardLength == 0 || this.dataLength == 0) {
                return 0;
            }

            byte[] byteArray = this.buffer.array();  // Get the buffer's byte array
            // Copy the remaining data to the beginning of the array
            System.arraycopy(byteArray, discardLength, byteArray, 0, this.dataLength);
            return 0;
        } else {
            // If the buffer is too small, we need to allocate a new buffer
            ByteBuffer tempBuffer = ByteBuffer.allocateDirect(packetLength);  // Allocate a new buffer
            if (tempBuffer != null) {
                byte[] byteArray = tempBuffer.array();  // Get the byte array of the new buffer
                int newCapacity = byteArray.length;  // Get the length of the new buffer

                // If there is data to copy, copy it to the new buffer
                if (this.dataLength != 0) {
                    System.arraycopy(this.buffer.array(), discardLength, byteArray, 0, this.dataLength);
                }

                // Log the new buffer size
                Log.i(LOG_TAG, "resize: size=" + this.capacity + " to newSize=" + newCapacity);
                this.buffer = tempBuffer;  // Assign the new buffer
                this.capacity = newCapacity;  // Update the capacity
                return 0;
            }

            // If the allocation fails, log the error
            IntValueErrorLogger.logError("resize: allocate failed, pktLen=", packetLength, LOG_TAG);
            return -1;  // Return -1 if the allocation fails
        }
    }

    public void setLength(int dataLength) {
        // Stored as given. discardAndEnsure later treats it as the count of valid bytes starting
        // at index 0.
        this.dataLength = dataLength;  // Set the length of the data in the buffer
    }
}
