/*
 * A growable little-endian byte buffer. The methods ending in At write at an absolute index
 * without moving the write position. The plain write methods write at position and then advance it
 * by the value's width. Every write first calls hasFlag with the end index it needs, so the
 * backing array is enlarged before any bytes land. Reads take absolute indexes and rebuild values
 * in the same byte order, so a value written at an index reads back the same from that index. Both
 * length and getOffset report position, not the array size.
 */
package unnamed;

import java.util.Arrays;

public class ByteArrayBuffer implements PrimitiveDataWriter {
    /**
     * hasFlag swaps this for a larger copy when it grows, so an array taken from toByteArray
     * before a grow is no longer the one being written.
     */
    public byte[] buffer;
    /**
     * The next index for the sequential writes. Writes through the At methods never change it,
     * even past its value.
     */
    public int position;

    public ByteArrayBuffer() {
        this(10);
    }

    public ByteArrayBuffer(int size) {
        this(new byte[size]);
    }

    public ByteArrayBuffer(byte[] src) {
        this.buffer = src;
        this.position = 0;
    }

    public ByteArrayBuffer(byte[] src, int aPosition) {
        this.buffer = src;
        this.position = aPosition;
    }

    @Override
    public int length() {
        return this.position;
    }

    @Override
    public void writeByteAt(int pos, byte b) {
        hasFlag(pos + 1);
        buffer[pos] = b;
    }

    @Override
    public void writeBooleanAt(int index, boolean v) {
        writeByteAt(index, v ? (byte) 1 : (byte) 0);
    }

    @Override
    public void writeBytesAt(int pos, byte[] src, int offset, int len) {
        hasFlag(pos + len);
        System.arraycopy(src, offset, buffer, pos, len);
    }

    @Override
    public void writeShortAt(int pos, short b) {

        hasFlag(pos + 2);
        // The low byte goes first: writing 0x1234 stores 0x34 and then 0x12.
        buffer[pos] = (byte) (b & 0xff);
        buffer[pos + 1] = (byte) ((b >> 8) & 0xff);
    }

    @Override
    public void writeIntAt(int pos, int b) {

        hasFlag(pos + 4);
        buffer[pos] = (byte) (b & 0xff);
        buffer[pos + 1] = (byte) ((b >> 8) & 0xff);
        buffer[pos + 2] = (byte) ((b >> 16) & 0xff);
        buffer[pos + 3] = (byte) ((b >> 24) & 0xff);
    }

    @Override
    public void writeLongAt(int pos, long b) {

        hasFlag(pos + 8);

        // The long is written as two little-endian ints with the low 32 bits first, so bytes 0 to
        // 3 hold the low half and bytes 4 to 7 the high half.
        int i = (int) (b);
        buffer[pos] = (byte) (i & 0xff);
        buffer[pos + 1] = (byte) ((i >> 8) & 0xff);
        buffer[pos + 2] = (byte) ((i >> 16) & 0xff);
        buffer[pos + 3] = (byte) ((i >> 24) & 0xff);

        i = (int) (b >> 32);
        buffer[pos + 4] = (byte) (i & 0xff);
        buffer[pos + 5] = (byte) ((i >> 8) & 0xff);
        buffer[pos + 6] = (byte) ((i >> 16) & 0xff);
        buffer[pos + 7] = (byte) ((i >> 24) & 0xff);
    }

    @Override
    public void writeDoubleAt(int index, double v) {
        writeLongAt(index, Double.doubleToRawLongBits(v));
    }

    @Override
    public void writeFloatAt(int index, float v) {
        writeIntAt(index, Float.floatToRawIntBits(v));
    }

    @Override
    public int getOffset() {
        return this.position;
    }

    @Override
    public byte[] toByteArray() {
        // Returns the backing array itself, not a copy trimmed to length(), so it can carry unused
        // bytes past position.
        return buffer;
    }

    @Override
    public String getString(int begin, int len) {
        return Utf8Utils.decode(buffer, begin, len);
    }

    @Override
    public byte get(int pos) {
        return buffer[pos];
    }

    @Override
    public double getDouble(int i) {
        return Double.longBitsToDouble(getLong(i));
    }


    @Override
    public float getFloat(int pos) {
        return Float.intBitsToFloat(getInt(pos));
    }


    @Override
    public int getInt(int pos) {
        // The top byte is left unmasked so its sign extends into the result. The lower three bytes
        // are masked so they stay unsigned.
        return buffer[pos + 3] << 24 | (buffer[pos + 2] & 0xff) << 16 | (buffer[pos + 1] & 0xff) << 8
                | (buffer[pos] & 0xff);
    }


    @Override
    public long getLong(int pos) {
        // Only the highest byte is widened without a mask, which carries the sign into bit 63.
        return buffer[pos] & 0xffL | (buffer[pos + 1] & 0xffL) << 8 | (buffer[pos + 2] & 0xffL) << 16 | (buffer[pos + 3] & 0xffL) << 24 | (buffer[pos + 4] & 0xffL) << 32 | (buffer[pos + 5] & 0xffL) << 40 | (buffer[pos + 6] & 0xffL) << 48 | (long) (buffer[pos + 7]) << 56;
    }


    @Override
    public short getShort(int pos) {
        return (short) (buffer[pos + 1] << 8 | buffer[pos] & 0xff);
    }


    @Override
    public boolean isNull(int pos) {
        return (buffer[pos] != 0);
    }

    @Override
    public void writeByte(byte b) {
        writeByteAt(position, b);
        this.position += 1;
    }

    @Override
    public void writeBoolean(boolean v) {
        writeBooleanAt(position, v);
        this.position += 1;
    }

    @Override
    public void writeBytes(byte[] src, int offset, int len) {
        writeBytesAt(this.position, src, offset, len);
        this.position += len;
    }

    @Override
    public void writeShort(short b) {
        writeShortAt(position, b);
        this.position += 2;
    }

    @Override
    public void writeInt(int b) {
        writeIntAt(this.position, b);
        this.position += 4;
    }

    @Override
    public void writeLong(long b) {
        writeLongAt(this.position, b);
        this.position += 8;
    }

    @Override
    public void writeDouble(double v) {
        writeDoubleAt(this.position, v);
        this.position += 8;
    }

    @Override
    public void writeFloat(float v) {
        writeFloatAt(this.position, v);
        this.position += 4;
    }

    @Override
    public boolean hasFlag(int len) {
        // The strict greater-than keeps the array at least one byte longer than len.
        if (buffer.length > len) {
            return true;
        }
        int newLen = buffer.length;
        // Grows to half again the current size or to len + 1, whichever is larger. A 10-byte array
        // asked for 12 becomes max(15, 13) = 15 bytes. A 0-byte array asked for 1 becomes 2 bytes.
        buffer = Arrays.copyOf(buffer, Math.max(newLen + (newLen >> 1), len + 1));
        return true;
    }
}
