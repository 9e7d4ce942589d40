/*
 * Holds two points on one curve, a cofactor and a key size, and derives the message size from the
 * curve's field size.
 */
package unnamed;

public class CurveParameters {

    public final CurvePoint pointP;
    public final CurvePoint pointQ;
    public final int cofactor;
    public final int keyBits;

    public CurveParameters(int coFactor, CurvePoint curvePointP, CurvePoint curvePointQ, int keyBits) {
        // The two points are compared through their curves, so mixing curves fails at
        // construction.
        if (!curvePointP.getCurve().isSameCurve(curvePointQ.getCurve())) {
            throw new IllegalArgumentException("points need to be on the same curve");
        }

        this.cofactor = coFactor;
        this.pointP = curvePointP;
        this.pointQ = curvePointQ;
        this.keyBits = keyBits;
    }

    public int getKeyBits() {
        return keyBits;
    }

    /**
     * Subtracts 13 plus the bit length of keyBits from the field size, then rounds down to whole
     * bytes. For a 256-bit field and keyBits 128 this gives 8 * ((256 - 20) / 8) = 232.
     */
    public int getMessageSize() {
        return 8 * ((pointP.getCurve().getFieldSize() - (13 + bitLength(
            keyBits))) / 8);
    }

    public int getFieldSize() {
        return pointP.getCurve().getFieldSize();
    }

    /**
     * Returns the index of the highest set bit for positive values: 128 gives 7 and 1 gives 0.
     * Zero also gives 0, because the loop body runs once.
     */
    public static int bitLength(int val) {
        int count = 0;
        int v = val;
        do {
            v >>= 1;
            count++;
        } while (v != 0);

        return count - 1;
    }

    public CurvePoint getPointP() {
        return pointP;
    }

    public CurvePoint getPointQ() {
        return pointQ;
    }

    public int getCofactor() {
        return cofactor;
    }
}
