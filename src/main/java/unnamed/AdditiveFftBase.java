/*
 * Transposes a 64x64 bit matrix held as 64 long words, so that bit j of word i ends up as bit i of
 * word j. butterfly copies one 64-word block and then, in six stages, swaps off-diagonal
 * sub-blocks, halving the block size each time. transform is the same call at offset 0. Subclasses
 * also carry three sizes from the constructor and implement encode.
 */
package unnamed;

public abstract class AdditiveFftBase {
    /**
     * Entry k selects alternating runs of 2^k bits: index 5 keeps the low 32 bits and index 0
     * keeps every even bit. Each entry is the mask for the stage whose swap distance is 2^k.
     */
    public static final long[] BIT_MASKS = new long[]{
            0x5555555555555555L,
            0x3333333333333333L,
            0x0f0f0f0f0f0f0f0fL,
            0x00ff00ff00ff00ffL,
            0x0000ffff0000ffffL,
            0x00000000ffffffffL,
    };

    public static void transform(long[] output, long[] input) {
        butterfly(output, input, 0);
    }

    /**
     * 将 input 中从 offset 起的 64 个 long 复制到 output，再在 output 上做 64x64 位矩阵转置
     */
    public static void butterfly(long[] output, long[] input, int offset) {
        // Both arrays need at least offset + 64 elements; every later stage works in place on
        // output.
        System.arraycopy(input, offset, output, offset, 64);

        // Stages k = 5 down to 2 have s = 32 down to 4, always a multiple of 4, so the inner loop
        // is unrolled four words at a time. For example, k = 2 gives s = 4 and eight groups of 8
        // words, each doing one unrolled step.
        int k = 5;
        do {
            long mask = BIT_MASKS[k];
            int s = (1 << k);
            int p = offset;

            int len = p + 64;
            while (p < len) {
                for (int i = p; i < p + s; i += 4) {
                    long a1 = output[i];
                    long a2 = output[i + 1];
                    long a3 = output[i + 2];
                    long a4 = output[i + 3];

                    long b1 = output[i + s];
                    long b2 = output[i + s + 1];
                    long b3 = output[i + s + 2];
                    long b4 = output[i + s + 3];

                    // t holds the bits where the shifted high part of a differs from the low part
                    // of b; XORing t back into both words swaps those two s-bit sub-blocks.
                    long t1 = (a1 >>> s ^ b1) & mask;
                    long t2 = (a2 >>> s ^ b2) & mask;
                    long t3 = (a3 >>> s ^ b3) & mask;
                    long t4 = (a4 >>> s ^ b4) & mask;

                    output[i] = a1 ^ (t1 << s);
                    output[i + 1] = a2 ^ (t2 << s);
                    output[i + 2] = a3 ^ (t3 << s);
                    output[i + 3] = a4 ^ (t4 << s);

                    output[i + s] = b1 ^ t1;
                    output[i + s + 1] = b2 ^ t2;
                    output[i + s + 2] = b3 ^ t3;
                    output[i + s + 3] = b4 ^ t4;
                }

                p += (s<<1);
            }
            k--;
        } while (k >= 2);

        // k is 1 here, so this loop finishes stages 1 and 0 (s = 2 and 1), which are too narrow
        // for four-way unrolling.
        do {
            long mask = BIT_MASKS[k];
            int s = (1 << k);
            int p = offset;

            int len = p + 64;
            while (p < len) {
                for (int i = p; i < p + s; i++) {
                    long a = output[i];
                    long b = output[i + s];
                    long t = (a >>> s ^ b) & mask;
                    output[i] = a ^ (t << s);
                    output[i + s] = b ^ t;
                }
                p += (s << 1);
            }
            k--;
        } while (k >= 0);
    }

    public abstract void encode(short[] input, byte[] output);

    public final int degree;
    public final int order;
    public final int length;

    public AdditiveFftBase(int m, int n, int k) {
        // The parameters arrive as m, n, k, but n goes to length and k goes to order.
        this.degree = m;
        this.length = n;
        this.order = k;
    }
}
