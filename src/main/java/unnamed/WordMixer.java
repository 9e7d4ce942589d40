/*
 * Multiplies and squares values of 16 32-bit words into 32 words by the Karatsuba method. The low
 * and high 8-word halves are multiplied or squared separately, and the middle term is corrected
 * with the product of the half differences, added or subtracted according to their signs.
 */
package unnamed;

public abstract class WordMixer {
    // Multiplies two 16-word values into 32 words using products of their 8-word halves
    public static void mixPair(int L[], int R[], int out[]) {
        FieldUtil.multiply(L, R, out);
        FieldUtil.multiplyAt(L, 8, R, 8, out, 16);
        int r = FieldUtil.addBoth(out, 8, out, 16);
        // d1 collects the carries from these in-place additions, which are added from word 24
        // upward at the end.
        int d1 = FieldUtil.addTo(out, 24, out, 16, FieldUtil.addTo(out, 0, out, 8, 0) + r) + r;

        int[] T_L = new int[8];
        int s_L = FieldUtil.diff(L, 8, L, 0, T_L, 0);
        int[] T_R = new int[8];
        int s_R = FieldUtil.diff(R, 8, R, 0, T_R, 0);
        // (L_hi − L_lo)(R_hi − R_lo) is negative when exactly one difference is negative, so the
        // magnitude T is then added to the middle words instead of subtracted.
        boolean signsDiffer = s_L != s_R;

        int[] T = new int[16];
        FieldUtil.multiply(T_L, T_R, T);

        if (signsDiffer)
        d1 += BigIntegerConverter.addInto(16, T, 0, out, 8);
        else
        d1 += BigIntegerConverter.subtractInto(16, T, 0, out, 8);

        BigIntegerConverter.addWordAt(32, d1, out, 24);
    }

    // Squares a 16-word value into 32 words using squares of its 8-word halves
    public static void mixSingle(int L[], int result[]) {
        FieldUtil.square(L, result);
        FieldUtil.squareAt(L, 8, result, 16);
        int r = FieldUtil.addBoth(result, 8, result, 16);
        int d1 = FieldUtil.addTo(result, 24, result, 16, FieldUtil.addTo(result, 0, result, 8, 0) + r) + r;

        int[] T_L = new int[8];
        // When squaring, both differences are the same, so their product is never negative and is
        // always subtracted, and the sign result is ignored.
        FieldUtil.diff(L, 8, L, 0, T_L, 0);

        int[] T = new int[16];
        FieldUtil.square(T_L, T);

        BigIntegerConverter.addWordAt(32, BigIntegerConverter.subtractInto(16, T, 0, result, 8) + d1, result, 24);
    }
}
