/*
 * Sink interface for writing shorts one at a time, in fixed groups of two to five, or as arrays,
 * plus raw bytes and int and long values and arrays.
 */
package unnamed;

public interface ShortDataWriter extends DataSink {
  void writeShorts(short first, short second);

  void writeShort(short value);

  void writeShorts(short first, short second, short third, short fourth, short fifth);

  void writeShortArray(short[] values);

  void writeLongArray(long[] values);

  void writeIntArray(int[] values);

  void writeShorts(short first, short second, short third);

  void writeShorts(short first, short second, short third, short fourth);

  void write(byte[] bytes);

  void writeInt(int value);

  void writeLong(long value);
}
