/*
 * Writer contract over a buffer: each primitive type has a write at the current position and an At
 * variant that takes an explicit index, and canWrite lets callers check room for count units
 * before writing.
 */
package unnamed;

public interface PrimitiveDataWriter extends DataBuffer2 {

    @Override
    int position();

    int capacity();

    boolean canWrite(int count);

    void writeByte(byte b);

    void writeByteAt(int pos, byte b);

    void writeShort(short b);

    void writeShortAt(int pos, short b);

    void writeInt(int i);

    void writeIntAt(int pos, int b);

    void writeLong(long l);

    void writeLongAt(int pos, long b);

    void writeFloat(float f);

    void writeFloatAt(int pos, float f);

    void writeDouble(double d);

    void writeDoubleAt(int pos, double d);

    void writeBoolean(boolean b);

    void writeBooleanAt(int pos, boolean b);

    void writeBytes(byte[] bytes, int offset, int len);

    void writeBytesAt(int pos, byte[] bytes, int offset, int len);
}
