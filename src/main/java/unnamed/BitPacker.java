package unnamed;

public abstract class BitPacker {
  /**
   * Splits each int into two 16-bit halves and writes a value into {@code out} at every bit
   * position where the bit changes.
   */
  public static void spreadBits(int[] ints, int bytesPerPixel, byte[] out) {
    int ints2Len = ints.length * 2;
    int[] ints2 = new int[ints2Len];

    int lastInt = ints[ints.length - 1];
    // Beyond the last int the lookahead is its sign, 0 or -1; ints must be non-empty.
    int r = lastInt >> 31;

    // Each int becomes two entries: itself, then its high half with the next int's low half above,
    // so a scan can read past bit 15.
    for (int x = ints.length, j = ints2Len; --x >= 0; ) {
      int intX = ints[x];
      ints2[--j] = (r << 16) | (intX >>> 16);
      ints2[--j] = intX;
      r = intX;
    }

    // Shift used to sign-extend the low bytesPerPixel bits.
    int shift = 32 - bytesPerPixel;
    for (int i = 0, j = 0, e = 0; i < ints2Len; i++) {
      int intI = ints2[i];

      while (j < 16) {
        int bits = intI >>> j;
        if ((bits & 0x1) == e) {
          j++;
        } else {
          int flag = (bits | 0x1) << shift;
          // Index (i << 4) + j is the absolute bit position, so out needs ints.length * 32
          // entries.
          out[(i << 4) + j] = (byte) (flag >> shift);
          j += bytesPerPixel;
          e = flag >>> 31;
        }
      }
      j -= 16;
    }
  }
}
