/*
 * Implements point negation, doubling, tripling and addition for a curve whose coordinates are
 * Fp192Element values held as six 32-bit words. Points use Jacobian coordinates: stored X, Y and
 * the single Z in zs[0] stand for affine x = X/Z² and y = Y/Z³. Doubling and addition use
 * Fp192Field routines that write into caller-supplied int arrays. Scratch arrays are reused as the
 * output coordinates, so each array must be fully consumed before it is overwritten. threeTimes
 * and twicePlus are built from doubleSelf and add.
 */
package unnamed;

public class Prime192CurvePoint extends CurvePoint.PrimePoint {

    public Prime192CurvePoint(EcCurve curve, FieldElement x, FieldElement y) {
        super(curve, x, y, 0);
    }

    public Prime192CurvePoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs, 0);
    }

    @Override
    public CurvePoint negate() {
        if (isInfinity()) {
            return this;
        }
        // Negating only Y is enough in Jacobian form, since the affine y is Y/Z³ and Z stays
        // shared.
        return new Prime192CurvePoint(curve, x, y.negate(), zs, 0);
    }

    @Override
    public CurvePoint threeTimes() {
        // A point with Y = 0 has order two, so 2P is infinity and 3P equals P itself.
        return (isInfinity() || y.isZero()) ? this : doubleSelf().add(this);
    }

    @Override
    public CurvePoint doubleSelf() {
        if (isInfinity()) {
            return this;
        }
        EcCurve curve = getCurve();
        Fp192Element y1 = (Fp192Element) y;
        if (y1.isZero()) {
            return curve.getInfinity();
        }
        Fp192Element x1 = (Fp192Element) x;
        Fp192Element z1 = (Fp192Element) zs[0];
        // Six ints hold one 192-bit field element.
        int[] t1 = new int[6];
        int[] t2 = new int[6];
        int[] y1Squared = new int[6];
        Fp192Field.square(y1.words, y1Squared);
        int[] t = new int[6];
        Fp192Field.square(y1Squared, t);
        // When Z is one, Z² is Z itself, so a squaring and the final multiply by Z are skipped.
        boolean z1IsOne = z1.isOne();
        int[] z1Squared = z1.words;
        if (!z1IsOne) {
            Fp192Field.square(z1Squared, t2);
            z1Squared = t2;
        }
        Fp192Field.subtract(x1.words, z1Squared, t1);
        Fp192Field.add(x1.words, z1Squared, t2);
        Fp192Field.multiply(t2, t1, t2);
        // GfFieldOps.add returns a carry word, and reduce32 folds it back into the modulus.
        Fp192Field.reduce32(GfFieldOps.add(t2, t2, t2), t2);
        Fp192Field.multiply(y1Squared, x1.words, y1Squared);
        // Shifting left by 2 bits multiplies X·Y² by 4, and the bits shifted out are reduced the
        // same way.
        Fp192Field.reduce32(BigIntegerConverter.shiftUpBits(6, y1Squared, 2, 0), y1Squared);
        // Shifting Y⁴ left by 3 bits gives 8·Y⁴ in t1, reusing t1 after its earlier value was
        // consumed.
        Fp192Field.reduce32(BigIntegerConverter.shiftUpBitsInto(6, t, 3, 0, t1), t1);
        Fp192Element x3 = new Fp192Element(t);
        Fp192Field.square(t2, x3.words);
        int[] x3Words1 = x3.words;
        Fp192Field.subtract(x3Words1, y1Squared, x3Words1);
        int[] x3Words2 = x3.words;
        Fp192Field.subtract(x3Words2, y1Squared, x3Words2);
        Fp192Element y3 = new Fp192Element(y1Squared);
        Fp192Field.subtract(y1Squared, x3.words, y3.words);
        int[] y3Words1 = y3.words;
        Fp192Field.multiply(y3Words1, t2, y3Words1);
        int[] y3Words2 = y3.words;
        Fp192Field.subtract(y3Words2, t1, y3Words2);
        Fp192Element z3 = new Fp192Element(t2);
        // Z3 = 2·Y·Z, reduced to 2·Y when Z is one.
        Fp192Field.twice(y1.words, z3.words);
        if (!z1IsOne) {
            int[] z3Words = z3.words;
            Fp192Field.multiply(z3Words, z1.words, z3Words);
        }
        return new Prime192CurvePoint(curve, x3, y3, new FieldElement[]{z3}, 0);
    }

    @Override
    public CurvePoint twicePlus(CurvePoint other) {
        // The identity check sends P + 2P to threeTimes.
        if (this == other) {
            return threeTimes();
        }
        if (isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return doubleSelf();
        }
        // With Y = 0, 2P is infinity, so the sum is the other point.
        if (y.isZero()) {
            return other;
        }
        return doubleSelf().add(other);
    }

    @Override
    public CurvePoint add(CurvePoint other) {
        CurvePoint point = other;
        if (isInfinity()) {
            return point;
        }
        if (point.isInfinity()) {
            return this;
        }
        if (this == point) {
            return doubleSelf();
        }
        EcCurve curve = getCurve();
        Fp192Element x1 = (Fp192Element) x;
        Fp192Element y1 = (Fp192Element) y;
        Fp192Element x2 = (Fp192Element) point.getRawXCoord();
        Fp192Element y2 = (Fp192Element) point.getRawYCoord();
        Fp192Element z1 = (Fp192Element) zs[0];
        Fp192Element z2 = (Fp192Element) point.getZCoord(0);
        int[] tt1 = new int[12];
        int[] t2 = new int[6];
        int[] t3 = new int[6];
        int[] t4 = new int[6];
        boolean z1IsOne = z1.isOne();
        int[] u2 = x2.words;
        int[] s2 = y2.words;
        // Brings the other point into this point's scale: U2 = X2·Z1² and S2 = Y2·Z1³.
        if (!z1IsOne) {
            int[] z1Words = z1.words;
            Fp192Field.square(z1Words, t3);
            Fp192Field.multiply(t3, u2, t2);
            Fp192Field.multiply(t3, z1Words, t3);
            Fp192Field.multiply(t3, s2, t3);
            s2 = t3;
            u2 = t2;
        }
        boolean z2IsOne = z2.isOne();
        int[] u1 = x1.words;
        Fp192Element y1Element = y1;
        int[] s1 = y1Element.words;
        if (!z2IsOne) {
            int[] z2Words = z2.words;
            Fp192Field.square(z2Words, t4);
            // tt1 is twelve words wide so that it can later hold an unreduced double-width
            // product.
            Fp192Field.multiply(t4, u1, tt1);
            Fp192Field.multiply(t4, z2Words, t4);
            Fp192Field.multiply(t4, s1, t4);
            s1 = t4;
            u1 = tt1;
        }
        int[] h = new int[6];
        Fp192Field.subtract(u1, u2, h);
        Fp192Field.subtract(s1, s2, t2);
        // Equal U with equal S means the points match, so the sum is a doubling; equal U with
        // different S means P + (−P), which is infinity.
        if (GfFieldOps.isZero(h)) {
            return GfFieldOps.isZero(t2) ? doubleSelf() : curve.getInfinity();
        }
        Fp192Field.square(h, t3);
        int[] g = new int[6];
        Fp192Field.multiply(t3, h, g);
        Fp192Field.multiply(t3, u1, t3);
        Fp192Field.negate(g, g);
        GfFieldOps.mul(s1, g, tt1);
        Fp192Field.reduce32(GfFieldOps.add(t3, t3, g), g);
        // t4 is no longer read past this point, so it becomes the storage for X3.
        Fp192Element x3 = new Fp192Element(t4);
        Fp192Field.square(t2, x3.words);
        int[] x3Words = x3.words;
        Fp192Field.subtract(x3Words, g, x3Words);
        Fp192Element y3 = new Fp192Element(g);
        Fp192Field.subtract(t3, x3.words, y3.words);
        Fp192Field.multiplyAddToExt(y3.words, t2, tt1);
        Fp192Field.reduce(tt1, y3.words);
        // Z3 = H·Z1·Z2, and each multiply is skipped when its Z is one.
        Fp192Element z3 = new Fp192Element(h);
        if (!z1IsOne) {
            int[] z3Words = z3.words;
            Fp192Field.multiply(z3Words, z1.words, z3Words);
        }
        if (!z2IsOne) {
            int[] z3Words = z3.words;
            Fp192Field.multiply(z3Words, z2.words, z3Words);
        }
        return new Prime192CurvePoint(curve, x3, y3, new FieldElement[]{z3}, 0);
    }

    @Override
    public CurvePoint copyPoint() {
        // The copy holds normalized affine coordinates and is detached from any curve.
        return new Prime192CurvePoint(null, getAffineXCoord(), getAffineYCoord(), 0);
    }

    public Prime192CurvePoint(EcCurve curve, FieldElement x, FieldElement y, int flag) {
        super(curve, x, y, 0);
    }

    public Prime192CurvePoint(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, int flag) {
        super(curve, x, y, zs, 0);
    }
}
