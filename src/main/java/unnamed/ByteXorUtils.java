/*
 * XOR helpers over byte arrays, each looping i from 0 to length-1. A length of zero or less
 * changes nothing, and an index past any array's end throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * Utilities to exclusive-or byte arrays.
 */
public class ByteXorUtils {
    public static final int CODE_ONE = 1;
    public static final int CODE_EIGHT = 8;

    /**
     * out may be the same array as a or b at the same offset, because each position is read before
     * it is written.
     */
    public static void xorInto(int length, final byte[] a, final int aOff, final byte[] b, final int bOff, final byte[] out,
                               final int outOff) {
        for (int i = 0; i < length; i++) {
            out[outOff + i] = (byte) (a[aOff + i] ^ b[bOff + i]);
        }
    }

    public static void xorArrays(int length, final byte[] a, final byte[] b, final byte[] cxs) {
        for (int i = 0; i < length; i++) {
            cxs[i] = (byte) (a[i] ^ b[i]);
        }
    }

    public static void xorAccumulate(int length, final byte[] a, final int aOff, final byte[] acc, final int accOff) {
        for (int i = 0; i < length; i++) {
            acc[accOff + i] ^= a[aOff + i];
        }
    }

    /**
     * Despite the parameter names, value is the array overwritten and acc is only read.
     */
    public static void xorInPlace(int length, final byte[] acc, final byte[] value) {
        for (int i = 0; i < length; i++) {
            value[i] ^= acc[i];
        }
    }


}
