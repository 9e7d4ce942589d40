/*
 * Multiplies a curve point by a positive scalar using a windowed NAF. It precomputes tables of the
 * point's multiples and their negatives, then encodes the scalar as compact wNAF. Each int in that
 * encoding packs a signed digit in the upper 16 bits and the count of doublings that follow it in
 * the lower 16 bits. It walks from the most significant entry down: for each digit it picks a
 * table by sign, combines that entry into the running point with twicePlus, then applies the
 * digit's doublings with timesPow2.
 */
package unnamed;

import java.math.BigInteger;

public class WNafMultiplier extends AbstractPointMultiplier {
    public WNafMultiplier() {
        super(0);
    }

    @Override // unnamed.AbstractPointMultiplier
    public CurvePoint multiplyPositive(CurvePoint curvePoint, BigInteger bigInteger) {
        WNafPrecompInfo info = BigIntUtil.precompute(curvePoint, BigIntUtil.getWindowSize(bigInteger.bitLength()), true);
        CurvePoint[] precomp = info.getPrecomp();
        CurvePoint[] precompNeg = info.getPrecompNeg();
        int width = info.getWidth();
        int[] wnaf = BigIntUtil.generateCompactWindowNaf(width, bigInteger);
        // Starting at infinity means an empty encoding returns infinity. A one-entry encoding
        // skips the leading-digit step and is handled in the loop.
        CurvePoint x = curvePoint.getCurve().getInfinity();
        int length = wnaf.length;
        if (length > 1) {
            length--;
            // The most significant digit is handled on its own, so the result starts from a table
            // entry instead of doubling infinity.
            int packed = wnaf[length];
            int digit = packed >> 16;
            int zeroes = packed & 0xffff;
            int abs = Math.abs(digit);
            CurvePoint[] table;
            if (digit < 0) {
                table = precompNeg;
            } else {
                table = precomp;
            }
            CurvePoint start;
            // small leading digits are split into two table lookups to save doublings
            if (abs << 2 < 1 << width) {
                int numberOfLeadingZeros = Integer.numberOfLeadingZeros(abs);
                int scale = width - (32 - numberOfLeadingZeros);
                // Entry k stands for the odd multiple 2k+1, as the abs >>> 1 lookups use it. For
                // width 4 and abs 3: 12 < 16 and scale is 4-2=2. The indexes are 3 (7P) and 2
                // (5P), giving 12P = 3P·2^2, so two doublings are taken off zeroes.
                start = table[(1 << width - 1) - 1 >>> 1].add(table[((abs ^ 1 << 31 - numberOfLeadingZeros) << scale) + 1 >>> 1]);
                zeroes -= scale;
            } else {
                // A digit this large is read directly from its odd-multiple entry.
                start = table[abs >>> 1];
            }
            x = start.timesPow2(zeroes);
        }
        while (length > 0) {
            length--;
            int packed = wnaf[length];
            int digit = packed >> 16;
            // The shift by 16 keeps the sign of the digit, and the mask takes its doubling count.
            // For example, packed 0xFFFD0002 is digit -3 from the negative table followed by 2
            // doublings.
            x = x.twicePlus((digit < 0 ? precompNeg : precomp)[Math.abs(digit) >>> 1]).timesPow2(packed & 0xffff);
        }
        return x;
    }

    /**
     * The int argument is ignored, and the superclass gets the same 0 as the no-argument
     * constructor.
     */
    public WNafMultiplier(int i) {
        super(0);
    }
}
