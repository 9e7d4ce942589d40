/*
 * Multiplies and squares 12-word integers by splitting each into two 6-word halves, combining the
 * half-size products from GfFieldOps into a 24-word result and folding the carries in through
 * BigIntegerConverter.
 */
package unnamed;

public abstract class FieldArithmetic {
    // Karatsuba-style: low and high halves first, then the middle term from the operand differences.
    public static void multiply(int[] iArr, int[] iArr2, int[] iArr3) {
        GfFieldOps.multiply(iArr, iArr2, iArr3);
        GfFieldOps.multiplyAt(iArr, 6, iArr2, 6, iArr3, 12);
        int e = GfFieldOps.addToEachOther(iArr3, 6, iArr3, 12);
        int c = GfFieldOps.addTo(iArr3, 18, iArr3, 12, e + GfFieldOps.addTo(iArr3, 0, iArr3, 6, 0));
        int[] iArr4 = new int[6];
        int[] iArr5 = new int[6];
        // n is 1 when the two difference calls return different values, which selects adding the
        // middle product instead of subtracting it.
        int n = GfFieldOps.diff(iArr, 6, iArr, 0, iArr4, 0) != GfFieldOps.diff(iArr2, 6, iArr2, 0, iArr5, 0) ? 1 : 0;
        int[] iArr6 = new int[12];
        GfFieldOps.multiply(iArr4, iArr5, iArr6);
        // The summed carries go into the result's upper part, starting at word 18 of 24.
        BigIntegerConverter.addWordAt(24, c + e + (n != 0 ? BigIntegerConverter.addTo(12, iArr6, 0, iArr3, 6) : BigIntegerConverter.subtractFrom(12, iArr6, 0, iArr3, 6)), iArr3, 18);
    }

    public static void square(int[] iArr, int[] iArr2) {
        GfFieldOps.square(iArr, iArr2);
        GfFieldOps.squareAt(iArr, 6, iArr2, 12);
        int e = GfFieldOps.addToEachOther(iArr2, 6, iArr2, 12);
        int c = GfFieldOps.addTo(iArr2, 18, iArr2, 12, GfFieldOps.addTo(iArr2, 0, iArr2, 6, 0) + e) + e;
        int[] iArr3 = new int[6];
        // Unlike multiply, there is no sign comparison here: the square of the difference is
        // subtracted from the middle term in every case.
        GfFieldOps.diff(iArr, 6, iArr, 0, iArr3, 0);
        int[] iArr4 = new int[12];
        GfFieldOps.square(iArr3, iArr4);
        BigIntegerConverter.addWordAt(24, c + BigIntegerConverter.subtractFrom(12, iArr4, 0, iArr2, 6), iArr2, 18);
    }
}
