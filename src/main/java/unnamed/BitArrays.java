package unnamed;

/** Utilities for treating {@code int[]}s as arrays of bits. */
public final class BitArrays {
  private BitArrays() {}

  /** Creates a bit array that can store n bits. */
  public static int[] newBits(int n) {
    // Rounds up to whole ints: n=33 needs 2 ints, n=0 gives an empty array.
    return new int[(n + 31) >> 5];
  }

  /**
   * Bit k sits in word k>>5 at position k&31; k=37 is word 1, bit 5. Negative k or k past the
   * capacity throws.
   */
  public static boolean getBit(int[] array, int k) {
    return ((array[k >> 5] & (1 << (k & 31))) != 0);
  }

  /** Sets the bit at index k. */
  public static void setBit(int[] array, int k) {
    array[k >> 5] |= (1 << (k & 31));
  }

  /** Clears the bit at index k. */
  public static void clearBit(int[] array, int k) {
    array[k >> 5] &= ~(1 << (k & 31));
  }

  public static void assignBit(int[] array, int k, boolean v) {
    int index = k >> 5;
    int mask = 1 << (k & 31);
    if (v) {
      array[index] |= mask;
    } else {
      array[index] &= ~mask;
    }
  }

  /**
   * Capacity, not the count of set bits; newBits(33) reports 64.
   */
  public static int bitLength(int[] array) {
    return array.length * 32;
  }

  /**
   * Returns the next set bit in the array at or after startAt, and -1 if there is no such bit.
   */
  public static int nextSetBit(int[] array, int startAt) {
    int length = array.length;
    // Only the first word honours the in-word offset; later words are scanned from bit 0.
    int bitStartAt = startAt & 31;
    for (int i = startAt >> 5; i < length; i++) {
      int currentElement = array[i];
      if (currentElement != 0) {
        int pos = trailingSetBitFrom(currentElement, bitStartAt);
        if (pos >= 0) {
          return (i << 5) + pos;
        }
      }
      bitStartAt = 0;
    }
    return -1;
  }

  /**
   * Returns the first {@code 1} bit in {@code word} at or after position {@code bitStartAt}. If there
   * is no such bit, it returns {@code -1}.
   */
  public static int trailingSetBitFrom(int word, int bitStartAt) {
    // Masks off bits below bitStartAt. An empty word gives 32 trailing zeros, which maps to -1.
    word &= (0xFFFFFFFF << bitStartAt);
    int offset = Integer.numberOfTrailingZeros(word);
    if (offset == 32) {
      return -1;
    } else {
      return offset;
    }
  }

  /** Computes the number of bits set in a bit array. */
  public static int countBits(int[] array) {
    int count = 0;
    for (int element : array) {
      count += Integer.bitCount(element);
    }
    return count;
  }

  /** Returns true if the array contains any set bit in the range [begin,end). */
  public static boolean hasSetBitInRange(int[] array, int begin, int end) {
    // The search may run past end; the result is false when the first set bit at or after begin is
    // at or beyond end.
    int i = nextSetBit(array, begin);
    return i >= 0 && i < end;
  }

  public static boolean isEmpty(int[] bits) {
    for (int b : bits) {
      if (b != 0) {
        return false;
      }
    }
    return true;
  }

  /** Sets {@code bits |= other } */
  public static void orBits(int[] bits, int[] other) {
    // other must not be longer than bits, or the write goes out of bounds.
    for (int i = 0; i < other.length; i++) {
      bits[i] |= other[i];
    }
  }

  /** Converts an array of bits to a string. */
  public static String toString(int[] bits) {
    StringBuilder sb = new StringBuilder("{");
    boolean seenOne = false;
    // Walks the whole capacity, not just n; bits 1 and 33 print as {1,33}.
    for (int i = 0, length = bitLength(bits); i < length; i++) {
      if (BitArrays.getBit(bits, i)) {
        if (seenOne) {
          sb.append(',');
        } else {
          seenOne = true;
        }
        sb.append(i);
      }
    }
    sb.append('}');
    return sb.toString();
  }
}
