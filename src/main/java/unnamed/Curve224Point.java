/*
 * Implements group operations for points on a prime-field curve whose coordinates are 224-bit
 * field elements stored as seven 32-bit words. It works in projective form with one Z coordinate,
 * so no field inversion appears in add or twice. twice and add compute new coordinates with
 * Curve224Field arithmetic, while negate, threeTimes and twicePlus settle special cases and
 * otherwise build on those two. The casts in twice and add require every coordinate to be a
 * Curve224FieldElement.
 */
package unnamed;

public class Curve224Point extends CurvePoint.PrimeFieldPoint {
    public Curve224Point(EcCurve ecCurve, FieldElement fieldElement, FieldElement fieldElement2) {
        super(ecCurve, fieldElement, fieldElement2, 0);
    }

    public Curve224Point(EcCurve ecCurve, FieldElement fieldElement, FieldElement fieldElement2, FieldElement[] fieldElementArr) {
        super(ecCurve, fieldElement, fieldElement2, fieldElementArr, 0);
    }

    @Override
    public CurvePoint negate() {
        if (isInfinity()) {
            return this;
        }
        // Only Y changes sign; X and the Z array are reused as they are, because negation leaves
        // both unchanged.
        return new Curve224Point(curve, x, y.negate(), zs, 0);
    }

    @Override
    public CurvePoint threeTimes() {
        // With y zero, doubling gives infinity, so 3P = 2P + P = P and the point itself is the
        // answer.
        if (isInfinity() || y.isZero()) {
            return this;
        }
        return twice().add(this);
    }

    // Point doubling.
    @Override
    public CurvePoint twice() {
        if (isInfinity()) {
            return this;
        }
        EcCurve ecCurve = getCurve();
        Curve224FieldElement y1 = (Curve224FieldElement) this.y;
        // A point with y = 0 has a vertical tangent, so its double is the point at infinity.
        if (y1.isZero()) {
            return ecCurve.getInfinity();
        }
        Curve224FieldElement x1 = (Curve224FieldElement) this.x;
        Curve224FieldElement z1 = (Curve224FieldElement) this.zs[0];
        // s first holds y1 squared and is later reused
        int[] s = new int[7];
        Curve224Field.square(y1.value, s);
        int[] t = new int[7];
        // t = y^4.
        Curve224Field.square(s, t);
        int[] m = new int[7];
        Curve224Field.square(x1.value, m);
        // The three copies of x^2 are summed, giving m = 3·x^2, and reduce32 folds the returned
        // carry back into the field.
        Curve224Field.reduce32(Uint224.addBothTo(m, m, m), m);
        Curve224Field.multiply(s, x1.value, s);
        // A 2-bit shift multiplies by 4, so s = 4·x·y^2; the bits pushed out return as a carry for
        // reduce32.
        Curve224Field.reduce32(UintArray.shiftUpBits(7, s, 2, 0), s);
        int[] t2 = new int[7];
        // t2 = 8·y^4 via a 3-bit shift into a fresh array; t is not read after this, which frees
        // it to back x3.
        Curve224Field.reduce32(UintArray.shiftUpBitsTo(7, t, 3, 0, t2), t2);
        // x3 = m^2 - s - s
        Curve224FieldElement x3 = new Curve224FieldElement(t);
        Curve224Field.square(m, x3.value);
        int[] x3Value = x3.value;
        Curve224Field.subtract(x3Value, s, x3Value);
        int[] x3Value2 = x3.value;
        Curve224Field.subtract(x3Value2, s, x3Value2);
        Curve224FieldElement y3 = new Curve224FieldElement(s);
        // y3 = m·(s − x3) − t2, that is m·(s − x3) − 8·y^4.
        Curve224Field.subtract(s, x3.value, y3.value);
        int[] y3Value = y3.value;
        Curve224Field.multiply(y3Value, m, y3Value);
        int[] y3Value2 = y3.value;
        Curve224Field.subtract(y3Value2, t2, y3Value2);
        // z3 = 2·y·z; it is created only after y3's last read of m, which matters if z3 shares m's
        // array.
        Curve224FieldElement z3 = new Curve224FieldElement(m);
        Curve224Field.twice(y1.value, z3.value);
        // When z is one, the multiply is skipped, saving a field multiplication for affine inputs.
        if (!z1.isOne()) {
            int[] z3Value = z3.value;
            Curve224Field.multiply(z3Value, z1.value, z3Value);
        }
        return new Curve224Point(ecCurve, x3, y3, new FieldElement[]{z3}, 0);
    }

    @Override
    public CurvePoint twicePlus(CurvePoint curvePoint) {
        // The same object means 2P + P, which threeTimes handles.
        if (this == curvePoint) {
            return threeTimes();
        }
        if (isInfinity()) {
            return curvePoint;
        }
        if (curvePoint.isInfinity()) {
            return twice();
        }
        // y zero makes twice() infinity, so 2P + Q is just Q.
        if (y.isZero()) {
            return curvePoint;
        }
        return twice().add(curvePoint);
    }

    // Point addition.
    @Override
    public CurvePoint add(CurvePoint curvePoint) {
        if (isInfinity()) {
            return curvePoint;
        }
        if (curvePoint.isInfinity()) {
            return this;
        }
        // Only reference equality is checked here; an equal point held in another object reaches
        // the h and r check below and is doubled there.
        if (this == curvePoint) {
            return twice();
        }
        EcCurve ecCurve = getCurve();
        Curve224FieldElement x1 = (Curve224FieldElement) this.x;
        Curve224FieldElement y1 = (Curve224FieldElement) this.y;
        Curve224FieldElement x2 = (Curve224FieldElement) curvePoint.getRawX();
        Curve224FieldElement y2 = (Curve224FieldElement) curvePoint.getRawY();
        Curve224FieldElement z1 = (Curve224FieldElement) this.zs[0];
        Curve224FieldElement z2 = (Curve224FieldElement) curvePoint.getZ(0);
        int[] wide = new int[14];
        int[] t2 = new int[7];
        int[] t3 = new int[7];
        int[] t4 = new int[7];
        boolean z1IsOne = z1.isOne();
        int[] u2;
        int[] s2;
        // If z1 is one, the other point needs no scaling; otherwise u2 = x2·z1^2 and s2 = y2·z1^3
        // bring both points to a common scale.
        if (z1IsOne) {
            u2 = x2.value;
            s2 = y2.value;
        } else {
            Curve224Field.square(z1.value, t3);
            Curve224Field.multiply(t3, x2.value, t2);
            Curve224Field.multiply(t3, z1.value, t3);
            Curve224Field.multiply(t3, y2.value, t3);
            u2 = t2;
            s2 = t3;
        }
        boolean z2IsOne = z2.isOne();
        int[] u1;
        int[] s1;
        // Likewise u1 = x1·z2^2 and s1 = y1·z2^3, with u1 written into the wide buffer, which is
        // reused later.
        if (z2IsOne) {
            u1 = x1.value;
            s1 = y1.value;
        } else {
            Curve224Field.square(z2.value, t4);
            Curve224Field.multiply(t4, x1.value, wide);
            Curve224Field.multiply(t4, z2.value, t4);
            Curve224Field.multiply(t4, y1.value, t4);
            u1 = wide;
            s1 = t4;
        }
        int[] h = new int[7];
        Curve224Field.subtract(u1, u2, h);
        // t2 now holds r = s1 − s2; if z1 was not one it held u2, whose last read is the line
        // above.
        Curve224Field.subtract(s1, s2, t2);
        // Equal scaled x means the points are equal or opposite: r zero means equal, so the point
        // is doubled; otherwise P + (−P) is infinity. For example, adding P to a separate copy of
        // P gives h = 0 and r = 0 and returns twice().
        if (Uint224.isZero(h)) {
            return Uint224.isZero(t2) ? twice() : ecCurve.getInfinity();
        }
        // t3 = h^2, g = h^3, then t3 becomes v = u1·h^2 and g is negated to −h^3.
        Curve224Field.square(h, t3);
        int[] g = new int[7];
        Curve224Field.multiply(t3, h, g);
        Curve224Field.multiply(t3, u1, t3);
        Curve224Field.negate(g, g);
        // wide is overwritten with the full 14-word product s1·(−h^3) only after u1, which may
        // live in wide, was last read above; it stays unreduced for multiplyAddToExt.
        Uint224.multiply(s1, g, wide);
        // g = 2v − h^3.
        Curve224Field.reduce32(Uint224.addBothTo(t3, t3, g), g);
        Curve224FieldElement x3 = new Curve224FieldElement(t4);
        // x3 = r^2 − g = r^2 − 2v + h^3, stored in t4 now that s1, which may be t4, has been read.
        Curve224Field.square(t2, x3.value);
        int[] x3Value = x3.value;
        Curve224Field.subtract(x3Value, g, x3Value);
        Curve224FieldElement y3 = new Curve224FieldElement(g);
        // y3 = r·(v − x3) plus the saved s1·(−h^3), accumulated in the wide buffer and reduced
        // once.
        Curve224Field.subtract(t3, x3.value, y3.value);
        Curve224Field.multiplyAddToExt(y3.value, t2, wide);
        Curve224Field.reduce(wide, y3.value);
        // z3 = h·z1·z2, skipping each factor that equals one.
        Curve224FieldElement z3 = new Curve224FieldElement(h);
        if (!z1IsOne) {
            int[] z3Value = z3.value;
            Curve224Field.multiply(z3Value, z1.value, z3Value);
        }
        if (!z2IsOne) {
            int[] z3Value = z3.value;
            Curve224Field.multiply(z3Value, z2.value, z3Value);
        }
        return new Curve224Point(ecCurve, x3, y3, new FieldElement[]{z3}, 0);
    }

    @Override
    public CurvePoint detach() {
        // Builds a copy from the affine coordinates with a null curve, so the copy no longer
        // refers to ecCurve.
        return new Curve224Point(null, getAffineX(), getAffineY(), 0);
    }

    public Curve224Point(EcCurve ecCurve, FieldElement fieldElement, FieldElement fieldElement2, int ignored) {
        super(ecCurve, fieldElement, fieldElement2, 0);
    }

    public Curve224Point(EcCurve ecCurve, FieldElement fieldElement, FieldElement fieldElement2, FieldElement[] fieldElementArr, int ignored) {
        super(ecCurve, fieldElement, fieldElement2, fieldElementArr, 0);
    }
}
